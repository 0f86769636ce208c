/*
 * Handles a tap in IconEditTime's icon picker. It resolves the position through IconTable to a
 * drawable, shows it in the preview, records the position as the picture index and dismisses the
 * dialog.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class IconEditTimeIconListener implements AdapterView.OnItemClickListener {
    IconEditTimeIconListener(IconEditTime iconEditTime) {
        this.time = iconEditTime;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        Drawable d = this.time.getResources().getDrawable(IconTable.getIconRes(position));
        this.time.pictureView.setImageDrawable(d);
        this.time.picture = position;
        this.time.dialog.dismiss();
    }
    
    final IconEditTime time;
}
