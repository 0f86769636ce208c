/*
 * Builds and caches the list of launchable activities as ProgramInfo entries, with one shared
 * instance per process. getInstance creates the instance and keeps the context from the first call
 * only. getApps queries the package manager on its first call or after reset, and otherwise
 * returns the same list object. The list is cleared and refilled in place, so a caller holding the
 * returned reference sees the new contents after a reload.
 */
package ru.talvenix.home.screens;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppCache {

	public ArrayList apps;
	/**
	 * Static and set only once, so later getInstance calls never replace it.
	 */
	private static Context context;
	private static AppCache instance = null;
	/**
	 * False means the next getApps call reloads; reset sets it back to false.
	 */
	boolean loaded;

	protected AppCache() {
		apps = new ArrayList();
		loaded = false;
	}

	public static synchronized AppCache getInstance(Context context) {
		if (instance == null) {
			instance = new AppCache();
			AppCache.context = context;
		}
		return instance;
	}

	final void reset() {
		loaded = false;
	}

	final ArrayList getApps() {

		if (!loaded) {
			PackageManager packageManager = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List list = packageManager.queryIntentActivities(mainIntent, 0);
			// Sorting by display name here gives the cached list its label order.
			Collections.sort(list, new ResolveInfo.DisplayNameComparator(packageManager));

			if (list != null) {
				int appListLength = list.size();
				if (apps == null)
					apps = new ArrayList(appListLength);

				apps.clear();

				for (int index = 0; index < appListLength; ++index) {
					ProgramInfo appInfo = new ProgramInfo();
					ResolveInfo resolveInfo = (ResolveInfo) list.get(index);
					appInfo.label = resolveInfo.loadLabel(packageManager);
					appInfo.setLauncherIntent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name), 0x10200000);
					appInfo.icon = resolveInfo.activityInfo.loadIcon(packageManager);
					appInfo.packageName = resolveInfo.activityInfo.applicationInfo.packageName;
					appInfo.className = resolveInfo.activityInfo.name;
					// Only the lowest bit of the application flags is copied, so flags ends up 0
					// or 1.
					if ((resolveInfo.activityInfo.applicationInfo.flags & 1) == 0)
						appInfo.flags = 0;
					else
						appInfo.flags = 1;

					apps.add(appInfo);
				}
			}
			// Set even when no list came back, so nothing is retried until reset.
			loaded = true;
		}
		return apps;
	}
}
