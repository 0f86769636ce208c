/*
 * Launches the app tapped in the HomePrograms list with the entry's prepared intent and records it
 * with RecentAppsManager by label, package and class name. Entries with a null or empty label do
 * nothing.
 */
package ru.talvenix.home.screens;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class HomeProgramClickListener implements AdapterView.OnItemClickListener {
    final HomePrograms programs;

    HomeProgramClickListener(HomePrograms programs) {
        this.programs = programs;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        ProgramInfo app = (ProgramInfo) this.programs.adapter.getItem(position);
        if (!TextUtils.isEmpty(app.label)) {
            this.programs.startActivity(app.intent);
            RecentAppsManager.getInstance().addRecentApp(app.label.toString(), app.packageName, app.className);
        }
    }
}
