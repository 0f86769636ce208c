/*
 * Handles a tap on a program in the ProgramsMw grid. It either launches the program directly or
 * hands it to a separate multiwindow activity, then records it as recent. Which path it takes
 * depends on programs.initialized, which ProgramsTabClickListener sets true only for the
 * multiwindow tab.
 */
package ru.talvenix.home.screens;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.a.a.b.a;

final class ProgramClickListener implements AdapterView.OnItemClickListener {

	final ProgramsMw programs;

	ProgramClickListener(ProgramsMw programs) {
		this.programs = programs;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		ProgramInfo program = (ProgramInfo) programs.adapter.getItem(index);

		// On the multiwindow tab the app is not started itself. Its class and package go as extras
		// to MultiwindowMain. Without a helper the method returns before the recent-apps entry is
		// added.
		if (programs.initialized == true) {
			if (programs.helper == null) {
				return;
			}
	
			Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("ru.talvenix.utility.multiwindow", "ru.talvenix.utility.multiwindow.MultiwindowMain"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("name", program.className);
			intent.putExtra("package", program.packageName);
	
			if (a.a(programs.context)) {
				intent.putExtras(programs.helper.a());
			}
	
			programs.startActivity(intent);
		} else {
			// An empty label skips the launch, but the recent-apps entry below is still recorded.
			if (program.label.length() != 0) {
				programs.startActivity(program.intent);
			}
		}

		RecentAppsManager.getInstance().addRecentApp(program.label.toString(), program.packageName, program.className);
	}
}
