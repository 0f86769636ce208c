/*
 * Handles a tap in the favorites grid. An assigned slot launches its app, records it as a recent
 * app and closes the activity. An empty slot opens the program picker for that position.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class FavoriteProgramsItemClickListener implements AdapterView.OnItemClickListener {

	final FavoritePrograms programs;
	
	FavoriteProgramsItemClickListener(FavoritePrograms programs) {
		this.programs = programs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo p = (ProgramInfo) programs.programs.get(position);
		if(!"".equals(p.className)) {
			try {
				programs.startActivity(p.intent);
				RecentAppsManager recentApps = RecentAppsManager.getInstance();
				recentApps.addRecentApp(p.label.toString(), p.packageName, p.className);
				programs.finish();
			} catch (Exception ex) {	//иногда Activity не может быть найдена
				Toast.makeText(programs.context, programs.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
			}
		}
		else
			programs.showAllPrograms(position);
	}

}
