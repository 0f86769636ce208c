/*
 * Launches the program tapped in the HomeProgramsMw grid. While the multiwindow tab is active, it
 * starts an activity in a separate package and passes the app's class and package names, plus
 * extras from mw.installer when a.a(context) holds. Otherwise it starts the app's own intent. In
 * both cases the app is then added to RecentAppsManager.
 */
package ru.talvenix.home.screens;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.a.a.b.a;

final class MwItemClickListener implements AdapterView.OnItemClickListener {

	final HomeProgramsMw mw;

	MwItemClickListener(HomeProgramsMw mw) {
		this.mw = mw;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

		ProgramInfo appInfo = (ProgramInfo) mw.adapter.getItem(position);

		if (mw.multiwindowInstalled == true) {

			// Without an installer this returns early, so nothing launches and recents are not
			// updated.
			if (mw.installer == null) return;

			Intent intentActivity = new Intent(Intent.ACTION_MAIN);
			intentActivity.setComponent(new ComponentName("ru.talvenix.utility.multiwindow", "ru.talvenix.utility.multiwindow.MultiwindowMain"));
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intentActivity.putExtra("name", appInfo.className);
			intentActivity.putExtra("package", appInfo.packageName);

			if (a.a(mw.context)) {
				intentActivity.putExtras(mw.installer.a());
			}
			mw.startActivity(intentActivity);

		} else {

			// An empty label skips the launch, but the app is still added to recents below.
			if (appInfo.label.length() != 0) {
				mw.startActivity(appInfo.intent);
			}

		}

		RecentAppsManager rm = RecentAppsManager.getInstance();
		rm.addRecentApp(appInfo.label.toString(), appInfo.packageName, appInfo.className);
	}

}
