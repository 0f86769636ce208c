/*
 * Launches the tapped folder app, records it in the recent apps list and closes the folder;
 * entries with an empty className do nothing. If the launch throws, a toast appears and the folder
 * stays open with the recent list untouched.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class FolderScreenItemClickListener implements AdapterView.OnItemClickListener {

	final FolderScreen screen;
	
	FolderScreenItemClickListener(FolderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo app = (ProgramInfo) screen.items.get(position);
		if(!"".equals(app.className)) {
			try {
				screen.startActivity(app.intent);
				RecentAppsManager recentApps = RecentAppsManager.getInstance();
				recentApps.addRecentApp(app.label.toString(), app.packageName, app.className);
				screen.finish();
			} catch(Exception ex) {
				Toast.makeText(screen.context, screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();	
			}
		}
	}

}
