/*
 * Handles a tap in IconEditPage's icon picker. It maps the tapped position through IconTable to a
 * drawable, shows it in the page's preview, stores the position as the page's picture index, and
 * then closes the picker dialog.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class IconEditPageIconListener implements AdapterView.OnItemClickListener {
    IconEditPageIconListener(IconEditPage iconEditPage) {
        this.page = iconEditPage;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        Drawable d = this.page.getResources().getDrawable(IconTable.getIconRes(position));
        this.page.pictureView.setImageDrawable(d);
        this.page.picture = position;
        this.page.dialog.dismiss();
    }
    
    final IconEditPage page;
}
