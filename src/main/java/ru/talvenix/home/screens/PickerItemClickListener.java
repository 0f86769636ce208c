/*
 * Applies a choice from the calendar-mode picker, where the tapped position is the new mode.
 * Position 2 hands over to the app picker, whose AppPickListener saves mode 2. Position 3 resets
 * tile 4 to the month colour with empty app fields, saves mode 3 and opens CalendarWidgetScreen.
 * Any other position is saved directly.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final LeftHomeFragment owner;

    PickerItemClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Leaving mode 3 for another mode first opens CalendarWidgetScreen with remove 1, display
        // 0 and colour 0.
        if (owner.getCalendarMode() == 3 && pos != 3) {
            Intent intent = new Intent(owner.getActivity().getBaseContext(), CalendarWidgetScreen.class);
            intent.putExtra("display", 0);
            intent.putExtra("color", 0);
            intent.putExtra("remove", 1);
            owner.startActivity(intent);
        }
        switch (pos) {
            case 2:
                // The mode is not saved here; it is saved only if an app is then picked.
                owner.dialog.dismiss();
                owner.showAppPicker();
                return;
            case 3:
                owner.saveCalendarMode(pos);
                HomeLeftItem tile = new HomeLeftItem();
                tile.id = 4;
                tile.picture = 0;
                tile.color = owner.monthColor;
                tile.title = "";
                tile.name = "";
                tile.packageName = "";
                owner.tiles.saveItem(tile);
                owner.dialog.dismiss();
                Intent intent = new Intent(owner.getActivity().getBaseContext(), CalendarWidgetScreen.class);
                intent.putExtra("display", owner.getDisplayCode());
                intent.putExtra("color", owner.monthColor);
                owner.startActivity(intent);
                return;
            default:
                owner.saveCalendarMode(pos);
                owner.dialog.dismiss();
                return;
        }
    }
}
