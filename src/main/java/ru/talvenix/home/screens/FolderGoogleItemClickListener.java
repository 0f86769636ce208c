/*
 * Launches the tapped folder entry's app, adds it to the recent apps list and closes the folder.
 * Entries whose className is empty are ignored.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class FolderGoogleItemClickListener implements AdapterView.OnItemClickListener {

	final FolderGoogle google;
	
	FolderGoogleItemClickListener(FolderGoogle google) {
		this.google = google;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo p = (ProgramInfo) google.items.get(position);
		if(!"".equals(p.className)) {
			google.startActivity(p.intent);
			RecentAppsManager recentApps = RecentAppsManager.getInstance();
			// Recording happens only after startActivity has returned.
			recentApps.addRecentApp(p.label.toString(), p.packageName, p.className);
			google.finish();
		}
	}

}
