/*
 * Handles a tap in IconEditPhone's icon picker. It resolves the position through IconTable to a
 * drawable, shows it in the preview, records the position as the phone's picture index and
 * dismisses the dialog.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class IconEditPhoneIconListener implements AdapterView.OnItemClickListener {
    IconEditPhoneIconListener(IconEditPhone iconEditPhone) {
        this.phone = iconEditPhone;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        Drawable d = this.phone.getResources().getDrawable(IconTable.getIconRes(position));
        this.phone.pictureView.setImageDrawable(d);
        this.phone.picture = position;
        this.phone.dialog.dismiss();
    }
    
    final IconEditPhone phone;
}
