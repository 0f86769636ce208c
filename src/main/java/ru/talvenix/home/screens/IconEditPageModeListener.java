/*
 * Stores the tapped position as IconEditPage's color index and then calls updateBinIcon. The color
 * must be set before that redraw. Finally it dismisses the picker dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class IconEditPageModeListener implements AdapterView.OnItemClickListener {
    IconEditPageModeListener(IconEditPage iconEditPage) {
        this.page = iconEditPage;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        this.page.color = position;
        this.page.updateBinIcon();
        this.page.dialog.dismiss();
    }
    
    final IconEditPage page;
}
