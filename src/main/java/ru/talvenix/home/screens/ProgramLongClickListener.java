/*
 * On a long press, opens the system app-details screen for the pressed program.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class ProgramLongClickListener implements AdapterView.OnItemLongClickListener {

	final ProgramsMw programs;

	ProgramLongClickListener(ProgramsMw programs) {
		this.programs = programs;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {

		ProgramInfo program = (ProgramInfo) programs.adapter.getItem(index);

		Intent appInfoIntent = new Intent();
		appInfoIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a URI of the form package:<packageName>, which the details screen uses to pick
		// the app.
		appInfoIntent.setData(Uri.fromParts("package", program.packageName, null));
		programs.startActivity(appInfoIntent);

		// Returning true consumes the press, so the normal item click does not also fire.
		return true;
	}
}
