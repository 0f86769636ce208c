/*
 * Opens whatever the calendar zone is set to show, chosen by the fragment's calendar mode rather
 * than the tapped position. Mode 1 opens the year view, and mode 2 launches the app
 * AppPickListener saved in tile 4 and records it as recent. Mode 3 opens CalendarWidgetScreen with
 * tile 4's colour, and any other mode opens MonthScreen.
 */
package ru.talvenix.home.screens;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ZoneChoiceListener implements AdapterView.OnItemClickListener {
    final LeftHomeFragment owner;

    ZoneChoiceListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        Intent intent;
        HomeLeftItem tile;
        switch (owner.getCalendarMode()) {
            case 1:
                intent = new Intent(parent.getContext(), YearCalendarScreen.class);
                owner.startActivity(intent);
                return;
            case 2:
                tile = owner.tiles.loadItem(4);
                // Starts the saved package and class as a launcher does, with a MAIN/LAUNCHER
                // intent in a new task.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(tile.packageName, tile.name));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                owner.startActivity(intent);
                RecentAppsManager recentAppsManager = RecentAppsManager.getInstance();
                recentAppsManager.addRecentApp(tile.title, tile.packageName, tile.name);
                return;
            case 3:
                tile = owner.tiles.loadItem(4);
                intent = new Intent(owner.getActivity().getBaseContext(), CalendarWidgetScreen.class);
                intent.putExtra("display", owner.getDisplayCode());
                // Uses the colour stored in tile 4, which PickerItemClickListener sets to
                // monthColor when mode 3 is chosen.
                intent.putExtra("color", tile.color);
                owner.startActivity(intent);
                return;
            default:
                intent = new Intent(parent.getContext(), MonthScreen.class);
                owner.startActivity(intent);
                return;
        }
    }
}
