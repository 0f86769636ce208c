/*
 * Long-pressing a program opens the system's application details settings page for its package
 * instead of launching the program.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class ProgramsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Programs programs;

    ProgramsItemLongClickListener(Programs programs) {
        this.programs = programs;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        ProgramInfo app = (ProgramInfo) programs.programAdapter.getItem(pos);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is "package:" followed by the package name, the form
        // ACTION_APPLICATION_DETAILS_SETTINGS expects. Returning true below consumes the press.
        intent.setData(Uri.fromParts("package", app.packageName, null));
        programs.startActivity(intent);
        return true;
    }
}
