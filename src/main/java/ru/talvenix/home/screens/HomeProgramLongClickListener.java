/*
 * Opens the system app-details settings screen for the package behind a long-pressed entry in the
 * HomePrograms list. Returning true marks the long press as handled, so the list does not also
 * treat it as a normal item click.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class HomeProgramLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomePrograms programs;

    HomeProgramLongClickListener(HomePrograms programs) {
        this.programs = programs;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        ProgramInfo app = (ProgramInfo) this.programs.adapter.getItem(position);
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", app.packageName, null));
        this.programs.startActivity(i);
        return true;
    }
}
