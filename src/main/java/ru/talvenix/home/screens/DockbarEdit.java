/*
 * Edits one dockbar entry described by the launching intent: a picture id, a type and, for app
 * entries, a package and class name. onCreate shows the current picture and type text, and then
 * either the app's label and icon (type 0) or one of eight system action names chosen by
 * pictureId. Six controls share one DockbarEditClick. The picker methods here open the picture,
 * app and action dialogs; each builds a fresh Dialog kept in the dialog field so onStop can
 * dismiss it before finishing. pictureId, packageName, className and itemType hold the edited
 * values while the screen is open.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DockbarEdit extends Activity {


    TextView typeView;
    ImageView appIconView;
    TextView appNameView;
    ImageView pictureView;
    Context context;
    /**
     * Filled by loadLauncherApps each time the app picker opens and handed to AllProgramsAdapter.
     */
    ArrayList appList = new ArrayList();
    AllProgramsAdapter adapter;
    GridView grid;
    Dialog dialog;
    IconPictureAdapter pictureAdapter;
    String packageName, className;
    /**
     * pictureId uses 1 to 8 for one drawable set and 0x101 to 0x108 for the other; 1 pairs with
     * 0x101, 2 with 0x102, and so on.
     */
    int itemType, pictureId;

    /**
     * Lists every activity that answers MAIN with the LAUNCHER category, sorted by display label,
     * and turns each into a ProgramInfo with a label, icon, package, class and launch intent.
     * NEW_TASK with RESET_TASK_IF_NEEDED is the usual launcher combination: it starts the app in
     * its own task and resets that task if needed.
     */
    private void loadLauncherApps () {
        final PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List apps = pm.queryIntentActivities(mainIntent, 0);

        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        if (apps != null) {
            final int count = apps.size();
            // Clearing before refilling keeps repeated picker openings from duplicating entries.
            if(appList == null) appList = new ArrayList(count);
            appList.clear();

            for (int i = 0; i < count; i++) {
                ProgramInfo pInfo = new ProgramInfo();
                ResolveInfo info = (ResolveInfo) apps.get(i);
                pInfo.label = info.loadLabel(pm);
                pInfo.setLauncherIntent(
                        new ComponentName(info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                pInfo.icon = info.activityInfo.loadIcon(pm);
                pInfo.packageName = info.activityInfo.applicationInfo.packageName;
                pInfo.className = info.activityInfo.name;
                appList.add(pInfo);
            }
        }
    }

    /**
     * Opens a grid of pictures from IconPictureAdapter; DockbarIconItemClick handles the choice.
     */
    final void showPicturePicker () {

        dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.choose_picture));
        LinearLayout linLay = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
        pictureAdapter = new IconPictureAdapter(getLayoutInflater());
        grid = (GridView) linLay.findViewById(R.id.gridAllPrograms);
        grid.setAdapter(pictureAdapter);
        // 4 columns in portrait and 5 otherwise, as in the other pickers.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            grid.setNumColumns(4);
        else
            grid.setNumColumns(5);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        dialog.setContentView(linLay);
        DockbarIconItemClick apItemClick = new DockbarIconItemClick(this);
        grid.setOnItemClickListener(apItemClick);
        dialog.show();
    }

    /**
     * Flips pictureId between its two forms and shows the matching drawable: 1 to 8 become 0x101
     * to 0x108, and back. For example, 3 becomes 0x103 with icon_settings, and toggling again
     * returns 3 with dock_settings. Values outside both ranges are left as they are, and the
     * picture does not change.
     */
    final void togglePictureSet() {

        switch (pictureId) {
            case 1:
                pictureId = 0x101;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone));
                break;
            case 2:
                pictureId = 0x102;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock));
                break;
            case 3:
                pictureId = 0x103;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_settings));
                break;
            case 4:
                pictureId = 0x104;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu));
                break;
            case 5:
                pictureId = 0x105;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_home));
                break;
            case 6:
                pictureId = 0x106;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_telephone));
                break;
            case 7:
                pictureId = 0x107;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_star));
                break;
            case 8:
                pictureId = 0x108;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_widget));
                break;
            case 0x101:
                pictureId = 1;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_phone));
                break;
            case 0x102:
                pictureId = 2;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_office));
                break;
            case 0x103:
                pictureId = 3;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_settings));
                break;
            case 0x104:
                pictureId = 4;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_menu));
                break;
            case 0x105:
                pictureId = 5;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_home));
                break;
            case 0x106:
                pictureId = 6;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_telephone));
                break;
            case 0x107:
                pictureId = 7;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_star));
                break;
            case 0x108:
                pictureId = 8;
                pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_widget));
                break;
        }

    }

    /**
     * Reloads the launcher apps on every opening, so the grid reflects apps installed or removed
     * since the last time, then shows them in a grid handled by DockbarAppItemClick.
     */
    final void showAppPicker() {
        dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.choose));
        LinearLayout linLay = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
        loadLauncherApps();
        adapter = new AllProgramsAdapter(getLayoutInflater(), appList);
        grid = (GridView) linLay.findViewById(R.id.gridAllPrograms);
        grid.setAdapter(adapter);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            grid.setNumColumns(4);
        else
            grid.setNumColumns(5);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        dialog.setContentView(linLay);
        DockbarAppItemClick apItemClick = new DockbarAppItemClick(this);
        grid.setOnItemClickListener(apItemClick);
        dialog.show();
    }

    /**
     * Offers the eight system actions in the order dockbar_1 to dockbar_8; onCreate shows the same
     * strings for pictureId 1 to 8 and 0x101 to 0x108, and DockbarTypeItemClick handles the
     * choice.
     */
    final void showActionPicker() {
        dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.choose_action));
        LinearLayout linLay = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
        ArrayList actions = new ArrayList();
        actions.clear();
        actions.add(getResources().getString(R.string.dockbar_1));
        actions.add(getResources().getString(R.string.dockbar_2));
        actions.add(getResources().getString(R.string.dockbar_3));
        actions.add(getResources().getString(R.string.dockbar_4));
        actions.add(getResources().getString(R.string.dockbar_5));
        actions.add(getResources().getString(R.string.dockbar_6));
        actions.add(getResources().getString(R.string.dockbar_7));
        actions.add(getResources().getString(R.string.dockbar_8));
        TextItemAdapter tzAdapter = new TextItemAdapter(getLayoutInflater(), actions);
        ListView timezoneList = (ListView) linLay.findViewById(R.id.timezoneList);
        timezoneList.setAdapter(tzAdapter);
        dialog.setContentView(linLay);
        DockbarTypeItemClick apItemClick = new DockbarTypeItemClick(this);
        timezoneList.setOnItemClickListener(apItemClick);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dockbar_edit);
        context = this;

        Intent intent = getIntent();
        // The defaults are picture 1 and type 1, so an intent without extras shows a system entry
        // with dock_phone and the dockbar_1 name.
        pictureId = intent.getIntExtra("picture", 1);
        className = intent.getStringExtra("name");
        packageName = intent.getStringExtra("package");
        itemType = intent.getIntExtra("type", 1);
        pictureView = (ImageView) findViewById(R.id.dockbarEditPictureImg);
        typeView = (TextView) findViewById(R.id.dockbarEditType);
        appIconView = (ImageView) findViewById(R.id.dockbarEditAppIcon);
        appNameView = (TextView) findViewById(R.id.dockbarEditAppName);

        if (itemType == 0) {
            // App entries take their picture from IconTable rather than from the switch used
            // for system entries.
            pictureView.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(pictureId)));
            typeView.setText(getResources().getString(R.string.dockbar_app));
            // Both names must be non-empty before anything is looked up; otherwise the name and
            // icon views keep their layout defaults.
            if (!className.isEmpty() && !packageName.isEmpty()) {
                PackageManager pm = getPackageManager();
                try {
                    // The label comes from the application and the icon from the named activity,
                    // so the two lookups can fail separately: a missing package blanks the name,
                    // and a missing activity shows the grey attention icon.
                    ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                    CharSequence appTitle = pm.getApplicationLabel(ai);
                    appNameView.setText(appTitle);
                } catch (NameNotFoundException e) {
                    appNameView.setText("");
                }

                try {
                    Drawable icon = pm.getActivityIcon(new ComponentName(packageName, className));
                    appIconView.setImageDrawable(icon);
                } catch (NameNotFoundException e) {
                    appIconView.setImageDrawable(getResources().getDrawable(R.drawable.attention_grey));
                }
            }
        } else {
            typeView.setText(getResources().getString(R.string.dockbar_system));
            // System entries have no app icon, so any image from the layout is cleared.
            appIconView.setImageDrawable(null);
            // Both forms of a pictureId give the same action name and differ only in the drawable
            // set, so 3 shows dockbar_3 with dock_settings and 0x103 shows dockbar_3 with
            // icon_settings; unknown ids leave the picture and name as laid out.
            switch (pictureId) {
                case 1:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_phone));
                    appNameView.setText(getResources().getString(R.string.dockbar_1));
                    break;
                case 2:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_office));
                    appNameView.setText(getResources().getString(R.string.dockbar_2));
                    break;
                case 3:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_settings));
                    appNameView.setText(getResources().getString(R.string.dockbar_3));
                    break;
                case 4:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_menu));
                    appNameView.setText(getResources().getString(R.string.dockbar_4));
                    break;
                case 5:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_home));
                    appNameView.setText(getResources().getString(R.string.dockbar_5));
                    break;
                case 6:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_telephone));
                    appNameView.setText(getResources().getString(R.string.dockbar_6));
                    break;
                case 7:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_star));
                    appNameView.setText(getResources().getString(R.string.dockbar_7));
                    break;
                case 8:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.dock_widget));
                    appNameView.setText(getResources().getString(R.string.dockbar_8));
                    break;
                case 0x101:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone));
                    appNameView.setText(getResources().getString(R.string.dockbar_1));
                    break;
                case 0x102:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock));
                    appNameView.setText(getResources().getString(R.string.dockbar_2));
                    break;
                case 0x103:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_settings));
                    appNameView.setText(getResources().getString(R.string.dockbar_3));
                    break;
                case 0x104:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu));
                    appNameView.setText(getResources().getString(R.string.dockbar_4));
                    break;
                case 0x105:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_home));
                    appNameView.setText(getResources().getString(R.string.dockbar_5));
                    break;
                case 0x106:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_telephone));
                    appNameView.setText(getResources().getString(R.string.dockbar_6));
                    break;
                case 0x107:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_star));
                    appNameView.setText(getResources().getString(R.string.dockbar_7));
                    break;
                case 0x108:
                    pictureView.setImageDrawable(getResources().getDrawable(R.drawable.icon_widget));
                    appNameView.setText(getResources().getString(R.string.dockbar_8));
                    break;
            }
        }

        // One listener instance, built with this activity, serves the picture, type, application,
        // transparent area, save and cancel controls.
        DockbarEditClick dbClick = new DockbarEditClick(this);
        findViewById(R.id.dockbarEditPicture).setOnClickListener(dbClick);
        findViewById(R.id.dockbarEditTypeSetting).setOnClickListener(dbClick);
        findViewById(R.id.dockbarEditApplication).setOnClickListener(dbClick);
        findViewById(R.id.dockbarEditTransparent).setOnClickListener(dbClick);
        findViewById(R.id.dockbarEditButtonSave).setOnClickListener(dbClick);
        findViewById(R.id.dockbarEditButtonCancel).setOnClickListener(dbClick);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen does not outlive being hidden: an open picker is dismissed first so no dialog
        // window stays attached to a finished activity.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        finish();
    }
}
