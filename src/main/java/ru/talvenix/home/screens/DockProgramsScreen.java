/*
 * Lets the user review and edit twelve dock slots. onCreate reads each slot's record from
 * dockStore and turns it into a ProgramInfo in dockItems: a slot with an empty title gets a
 * placeholder label and icon, and a filled one gets its title and, when both class and package
 * names are stored, a launch intent and the activity icon. dockItems feeds the list adapter.
 * showSlotPicker and onActivityResult share selectedSlot, so the slot chosen for a picker or
 * rename is the one later updated in both the list and the store.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class DockProgramsScreen extends Activity {

    Context context;
    DockAppsDbHelper dockStore = new DockAppsDbHelper(this);
    /**
     * Refilled by loadAppList each time the picker opens, so its contents match the cache as it
     * was at the last opening.
     */
    ArrayList appList = new ArrayList();
    /**
     * One ProgramInfo per slot, in slot order, built in onCreate; an index here is the same index
     * passed to dockStore.getDockApp.
     */
    ArrayList dockItems;
    AllProgramsAdapter appAdapter;
    AppsListAdapter dockAdapter;
    GridView appGrid;
    ListView dockList;
    Dialog dialog;
    /**
     * Slot currently being changed; set by showSlotPicker and read back in onActivityResult when
     * the rename or picker flow returns.
     */
    int selectedSlot = 0;

    /**
     * Copies every cached program into appList, clearing it first so repeated openings don't pile
     * up duplicates.
     */
    private void loadAppList () {
        ArrayList apps = AppCache.getInstance(this.getBaseContext()).getApps();
        if (appList == null) appList = new ArrayList(apps.size());
        appList.clear();
        for (int i=0; i < apps.size(); i++) {
            ProgramInfo pInfo = (ProgramInfo)apps.get(i);
            appList.add(pInfo);
        }
    }

    final void showSlotPicker (int id) {
        // Ids above 12 open nothing.
        if (id <= 12) {
            selectedSlot = id;
            // A fresh Dialog is built on each call and kept in the field so onStop can dismiss it.
            dialog = new Dialog(this);
            dialog.setTitle(getResources().getString(R.string.choose));
            LinearLayout linLay = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
            loadAppList();
            appAdapter = new AllProgramsAdapter(getLayoutInflater(), appList);
            appGrid = (GridView) linLay.findViewById(R.id.gridAllPrograms);
            appGrid.setAdapter(appAdapter);
            // Portrait gets 4 columns and any other orientation gets 5.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                appGrid.setNumColumns(4);
            else
                appGrid.setNumColumns(5);
            appGrid.setVerticalSpacing(4);
            appGrid.setHorizontalSpacing(4);

            dialog.setContentView(linLay);
            DockProgramsReplaceItemClick apItemClick = new DockProgramsReplaceItemClick(this);
            appGrid.setOnItemClickListener(apItemClick);
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled rename leaves both the slot and the
        // store unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 64) {
                int res = data.getIntExtra("result", -1);
                // Result 3 opens the text editor prefilled with the slot's label, and its answer
                // arrives as request 70; any other result reopens the program picker for the same
                // slot.
                if (res == 3) {
                    ProgramInfo dockItem = (ProgramInfo)dockItems.get(selectedSlot);
                    Intent intent = new Intent(this, TextEditScreen.class);
                    intent.putExtra("text", dockItem.label);
                    startActivityForResult(intent, 70);
                } else
                    showSlotPicker(selectedSlot);
            } else if (requestCode == 70) {
                String text = data.getStringExtra("text");
                // An empty string keeps the old label.
                if (!text.isEmpty())
                {
                    ProgramInfo dockItem = (ProgramInfo)dockItems.get(selectedSlot);
                    dockItem.label = text;
                    // Updates the in-memory entry, redraws the visible rows, then writes the title
                    // into the stored record for the same slot, so the list and the store stay in
                    // step.
                    dockItems.set(selectedSlot, dockItem);
                    dockList.invalidateViews();
                    ClockRecord clockRecord = dockStore.getDockApp(selectedSlot);
                    clockRecord.title = text;
                    dockStore.updateDockApp(clockRecord);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_programs);
        context = this;
        // Cleared before filling so the loop below always ends with exactly twelve entries.
        if(dockItems == null) dockItems = new ArrayList(12);
        dockItems.clear();
        PackageManager pm = getPackageManager();
        for (int i=0; i < 12; i++) {
            ClockRecord clockRecord = dockStore.getDockApp(i);
            // An empty title marks a free slot: it shows a placeholder label and the add icon,
            // with a null package.
            if (clockRecord.title.isEmpty()) {
                ProgramInfo pInfo = new ProgramInfo();
                pInfo.label = getResources().getString(R.string.quick_click);
                pInfo.className = "";
                pInfo.packageName = null;
                pInfo.icon = getResources().getDrawable(R.drawable.attention_add);
                dockItems.add(pInfo);
            }
            else
            {
                ProgramInfo pInfo = new ProgramInfo();
                pInfo.label = clockRecord.title;
                // With a title but without both names, the entry keeps only its label; no intent
                // or icon is set.
                if (clockRecord.name != null && clockRecord.packageName != null) {
                    pInfo.className = clockRecord.name;
                    pInfo.packageName = clockRecord.packageName;
                    ComponentName componentName = new ComponentName(clockRecord.packageName,clockRecord.name);
                    pInfo.setLauncherIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    try {
                        Drawable icon = pm.getActivityIcon(componentName);
                        pInfo.icon = icon;
                    } catch(android.content.pm.PackageManager.NameNotFoundException e) {
                        pInfo.icon = getResources().getDrawable(R.drawable.attention_grey);
                    }
                }

                dockItems.add(pInfo);
            }
        }
        dockAdapter = new AppsListAdapter(getLayoutInflater(), dockItems);
        dockList = (ListView) findViewById(R.id.dockAppsList);
        dockList.setAdapter(dockAdapter);
        DockProgramsItemClick prItemClick = new DockProgramsItemClick(this);
        dockList.setOnItemClickListener(prItemClick);
        DockProgramsItemLongClick prItemLong = new DockProgramsItemLongClick(this);
        dockList.setOnItemLongClickListener(prItemLong);

        DockProgramsClick prClick = new DockProgramsClick(this);
        findViewById(R.id.dockAppsTransparent).setOnClickListener(prClick);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Finishing on stop means this screen does not stay in the back stack once hidden; the
        // dialog is dismissed first so no dialog window stays attached to a finished activity.
        finish();
    }

}
