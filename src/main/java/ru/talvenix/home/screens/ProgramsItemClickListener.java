/*
 * Launches the tapped program's intent, then records it as a recent app through the
 * RecentAppsManager singleton using its label, package and class.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class ProgramsItemClickListener implements AdapterView.OnItemClickListener {
    final Programs programs;

    ProgramsItemClickListener(Programs programs) {
        this.programs = programs;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        ProgramInfo app = (ProgramInfo) programs.programAdapter.getItem(pos);
        // An entry with an empty label is neither launched nor recorded. If startActivity throws,
        // the recent-app record is skipped.
        if (app.label.length() != 0) {
            programs.startActivity(app.intent);
            RecentAppsManager recentAppsManager = RecentAppsManager.getInstance();
            recentAppsManager.addRecentApp(app.label.toString(), app.packageName, app.className);
        }
    }
}
