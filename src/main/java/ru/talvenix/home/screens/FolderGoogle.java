/*
 * Lists every launcher activity whose package name starts with "com.google." in a four-column grid
 * sorted by display label. The icon size handed to ProgramsAdapter comes from the saved settings'
 * fontSize. Item taps, long presses and the background view are each handled by a listener that
 * receives this activity, and the activity finishes on stop.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Класс для папки Google
 */
public class FolderGoogle extends Activity {
    Context context;

    /**
     * Matching programs in label order; 12 is only an initial capacity, and the list grows to hold
     * every match.
     */
    ArrayList items;
    ProgramsAdapter adapter;
    GridView grid;
    int selectedIndex = 0;
    ArrayList allPrograms = new ArrayList();
    /**
     * Copied from the settings' fontSize and passed to the adapter.
     */
    int iconSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_google);
        context = this;

        // Settings are read once per creation.
        SettingsDatabase settingsDb = new SettingsDatabase(this);
        HomeSettingsData settings = settingsDb.loadSettings();
        iconSize = settings.fontSize;

        if (items == null) items = new ArrayList(12);
        items.clear();

        PackageManager packageManager = getPackageManager();

        /* Интент для получения списка */
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities a launcher shows as app icons.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0);

        // Sorting happens before filtering, so the kept entries stay in label order.
        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(packageManager));

        if (resolveInfoList != null) {
            for (int i = 0, s = resolveInfoList.size(); i < s; ++i) {
                ResolveInfo info = (ResolveInfo) resolveInfoList.get(i);
                // Plain prefix test on the application package: "com.google.example" passes, while
                // "com.googleexample" fails because of the required dot.
                if (info.activityInfo.applicationInfo.packageName.startsWith("com.google.")) {
                    ProgramInfo programInfo = new ProgramInfo();
                    programInfo.label = info.loadLabel(packageManager);
                    // Each entry gets a launch intent for its exact activity with NEW_TASK and
                    // RESET_TASK_IF_NEEDED, plus its package and class names for the listeners.
                    programInfo.setLauncherIntent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    programInfo.icon = info.activityInfo.loadIcon(packageManager);
                    programInfo.packageName = info.activityInfo.applicationInfo.packageName;
                    programInfo.className = info.activityInfo.name;
                    items.add(programInfo);
                }
            }
        }

        adapter = new ProgramsAdapter(getLayoutInflater(), items, iconSize);

        grid = (GridView) findViewById(R.id.googleGrid);
        grid.setAdapter(adapter);
        grid.setNumColumns(4);
        FolderGoogleItemClickListener itemClickListener = new FolderGoogleItemClickListener(this);
        grid.setOnItemClickListener(itemClickListener);
        FolderGoogleItemLongClickListener itemLongClickListener = new FolderGoogleItemLongClickListener(this);
        grid.setOnItemLongClickListener(itemLongClickListener);
        FolderGoogleClickListener googleButtonListener = new FolderGoogleClickListener(this);
        findViewById(R.id.googleTransparent).setOnClickListener(googleButtonListener);
    }


    /**
     * Finishing on stop rebuilds the list on the next launch, so newly installed apps appear.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
