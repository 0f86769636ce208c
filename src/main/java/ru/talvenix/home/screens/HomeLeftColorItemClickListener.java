/*
 * Applies a colour picked from the list to whichever of the four slots is being edited in
 * HomeLeftSettings, then closes the dialog. The list position itself is stored as the colour
 * value, and settings.selected must already name the slot, from 1 to 4.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class HomeLeftColorItemClickListener implements AdapterView.OnItemClickListener {
    final HomeLeftSettings settings;

    HomeLeftColorItemClickListener(HomeLeftSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Any other selected value changes nothing, yet the dialog is still dismissed below.
        switch (this.settings.selected) {
            case 1:
                this.settings.color1 = position;
                // setColorIcon receives the new index and that slot's icon view, so the preview
                // follows the choice.
                this.settings.setColorIcon(this.settings.color1, this.settings.color1Icon);
                break;
            case 2:
                this.settings.color2 = position;
                this.settings.setColorIcon(this.settings.color2, this.settings.color2Icon);
                break;
            case 3:
                this.settings.color3 = position;
                this.settings.setColorIcon(this.settings.color3, this.settings.color3Icon);
                break;
            case 4:
                this.settings.color4 = position;
                this.settings.setColorIcon(this.settings.color4, this.settings.color4Icon);
                break;
        }
        this.settings.dialog.dismiss();
    }
}
