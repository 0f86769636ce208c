/*
 * Runs one of four app folders (page 0..3), each holding up to 12 shortcuts stored in
 * FolderDbHelper at record indexes page*12 through page*12+11. loadFolderItems builds the grid
 * list from the non-empty records, keeping each record's index in ProgramInfo.flags so edits after
 * sorting write back to the right record. Programs are added through a dialog of all cached apps.
 * Renames and removals arrive as activity results with request codes 49, 64 and 70, where
 * selectedIndex names the item, or holds 255 for the folder title. A new title is saved through
 * TitlesDbHelper and RESULT_OK is set for the caller.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Обычная папка приложения
 */
public class FolderScreen extends Activity {
    Context context;

    /**
     * Filled folder entries in comparator order; positions here do not match record indexes, which
     * flags holds.
     */
    ArrayList items;
    ProgramsAdapter adapter;
    GridView grid;
    String title;
    /**
     * Position in items for item actions, or 255 when the folder title is being edited.
     */
    int selectedIndex = 0;
    ArrayList allPrograms = new ArrayList();

    Dialog allProgramsDialog;
    GridView allProgramsGrid;
    AllProgramsAdapter allProgramsAdapter;

    FolderDbHelper shortcutStore = new FolderDbHelper(this);
    /**
     * Folder number from the "folder" extra, kept in 0..3 by onCreate's upper bound check; it
     * chooses the block of 12 records.
     */
    int page = 0;
    /**
     * From the settings' fontSize and given to ProgramsAdapter.
     */
    int iconSize = 0;

    /**
     * Загрузка списка приложений
     */
    private void loadAllPrograms() {
        // Refills allPrograms from the app cache, clearing it first so repeated dialogs don't
        // duplicate entries.
        ArrayList apps = AppCache.getInstance(getBaseContext()).getApps();
        if (allPrograms == null) allPrograms = new ArrayList(apps.size());
        allPrograms.clear();

        for (int i = 0; i < apps.size(); i++) {
            allPrograms.add((ProgramInfo) apps.get(i));
        }
    }

    /**
     * Диалог с подтверждением очистки папки
     */
    private void showClearDialog() {
        // The positive button goes to the clear listener and the negative one to the cancel
        // listener. Being cancelable, back also closes the dialog without calling either listener.
        AlertDialog clearDialog = new AlertDialog.Builder(this).create();
        String query = getResources().getString(R.string.folder_clear);
        clearDialog.setTitle(title);
        clearDialog.setMessage(query);
        clearDialog.setCancelable(true);
        clearDialog.setIcon(getResources().getDrawable(R.drawable.folder_icon));
        clearDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.remove), new FolderScreenClearListener(this));
        clearDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new FolderScreenCancelListener(this));
        clearDialog.show();
    }

    /**
     * диалог со всеми приложениями
     */
    final void showAllProgramsDialog() {
        selectedIndex = 0;

        allProgramsDialog = new Dialog(this);
        allProgramsDialog.setTitle(getResources().getString(R.string.choose));
        LinearLayout fragment = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);

        loadAllPrograms();
        allProgramsAdapter = new AllProgramsAdapter(getLayoutInflater(), allPrograms);

        allProgramsGrid = (GridView) fragment.findViewById(R.id.gridAllPrograms);
        allProgramsGrid.setAdapter(allProgramsAdapter);

        int orientation = getResources().getConfiguration().orientation;
        // Chooser grid uses 4 columns in portrait and 5 otherwise.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) allProgramsGrid.setNumColumns(4);
        else allProgramsGrid.setNumColumns(5);

        allProgramsGrid.setVerticalSpacing(4);
        allProgramsGrid.setHorizontalSpacing(4);

        allProgramsDialog.setContentView(fragment);

        // Taps in the chooser go to a listener holding this activity.
        FolderScreenPopupClickListener popupListener = new FolderScreenPopupClickListener(this);
        allProgramsGrid.setOnItemClickListener(popupListener);

        allProgramsDialog.show();
    }

    /**
     * Подгрузка данных для папки из БД
     */
    final void loadFolderItems() {
        if (items == null) items = new ArrayList(12);
        items.clear();
        ArrayList tempItems = new ArrayList(12);

        PackageManager packageManager = getPackageManager();
        // Reads the 12 records of this page; for example, page 2 reads indexes 24..35.
        for (int i = page * 12; i < page * 12 + 12; i++) {
            ClockRecord shortcutRecord = shortcutStore.loadFolderItem(i);
            // An empty title marks a free slot and is skipped, so items holds anywhere from 0 to
            // 12 entries.
            if (!shortcutRecord.title.isEmpty()) {
                ProgramInfo programInfo = new ProgramInfo();
                programInfo.label = shortcutRecord.title;
                // Stores the record index so later renames and removals can reload the exact
                // record.
                programInfo.flags = i;
                // A titled record missing class or package name gets only a label.
                if (shortcutRecord.name != null && shortcutRecord.packageName != null) {
                    programInfo.className = shortcutRecord.name;
                    programInfo.packageName = shortcutRecord.packageName;
                    ComponentName componentName = new ComponentName(shortcutRecord.packageName, shortcutRecord.name);
                    programInfo.setLauncherIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    try {
                        // A component that cannot be found is shown with the attention_grey icon
                        // instead.
                        programInfo.icon = packageManager.getActivityIcon(componentName);
                    } catch (PackageManager.NameNotFoundException e) {
                        programInfo.icon = getResources().getDrawable(R.drawable.attention_grey);
                    }
                }
                tempItems.add(programInfo);
            }
        }

        if (tempItems.size() > 0) {
            // FolderScreenComparator decides the display order, which is why the record index
            // travels in flags rather than being derived from position.
            Collections.sort(tempItems, new FolderScreenComparator(this));

            for (int i = 0; i < tempItems.size(); i++) {
                items.add((ProgramInfo) tempItems.get(i));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 49: result 1 opens the title editor with selectedIndex set to 255, and
            // result 2 asks for confirmation to clear the folder. Other values do nothing.
            if (requestCode == 49) {
                int result = data.getIntExtra("result", -1);
                if (result == 1) {
                    selectedIndex = 255;
                    Intent intent = new Intent(this, TextEditScreen.class);
                    intent.putExtra("text", title);
                    startActivityForResult(intent, 70);
                } else if (result == 2) showClearDialog();
            } else if (requestCode == 64) {
                int result = data.getIntExtra("result", -1);
                // Request 64 acts on items[selectedIndex]: result 1 opens a rename prefilled with
                // its label, and result 2 removes it.
                if (result == 1) {
                    ProgramInfo programInfo = (ProgramInfo) items.get(selectedIndex);
                    Intent intent = new Intent(this, TextEditScreen.class);
                    intent.putExtra("text", programInfo.label);
                    startActivityForResult(intent, 70);
                } else if (result == 2) {
                    ProgramInfo programInfo = (ProgramInfo) items.get(selectedIndex);
                    // Removal blanks the record's title, which loadFolderItems treats as a free
                    // slot. The entry is then dropped from the list and the grid redrawn.
                    ClockRecord shortcutRecord = shortcutStore.loadFolderItem(programInfo.flags);
                    shortcutRecord.title = "";
                    shortcutStore.saveFolderItem(shortcutRecord);
                    items.remove(selectedIndex);
                    grid.invalidateViews();
                }
            } else if (requestCode == 70) {
                // Request 70 carries the edited text; an empty string cancels the rename.
                String name = data.getStringExtra("text");
                if (!name.isEmpty()) {
                    // 255 renames the folder itself: the header view is updated, the title is
                    // stored for this page, and RESULT_OK is returned to the caller.
                    if (selectedIndex == 255) {
                        title = name;
                        TextView tv = (TextView) findViewById(R.id.folderTitle);
                        tv.setText(title);
                        TitlesDbHelper titlesStore = new TitlesDbHelper(this);
                        FolderData record = new FolderData(page, 0, title);
                        titlesStore.saveTitle(record);
                        setResult(RESULT_OK, null);
                    } else if (selectedIndex < 12) {
                        ProgramInfo programInfo = (ProgramInfo) items.get(selectedIndex);
                        programInfo.label = name;
                        items.set(selectedIndex, programInfo);
                        grid.invalidateViews();
                        ClockRecord shortcutRecord = shortcutStore.loadFolderItem(programInfo.flags);
                        shortcutRecord.title = name;
                        shortcutStore.saveFolderItem(shortcutRecord);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder);
        context = this;

        SettingsDatabase settingsDb = new SettingsDatabase(this);
        HomeSettingsData settings = settingsDb.loadSettings();
        iconSize = settings.fontSize;

        final Intent intent = getIntent();
        // Any folder number above 3 falls back to 0; for example, 5 opens folder 0.
        page = intent.getIntExtra("folder", 0);
        if (page > 3) page = 0;
        title = intent.getStringExtra("title");
        // A null or empty title falls back to the folder string plus page+1; for example, page 2
        // shows "<folder> 3".
        if (title == null)
            title = getResources().getString(R.string.folder) + " " + (page + 1);
        else if (title.isEmpty())
            title = getResources().getString(R.string.folder) + " " + (page + 1);

        TextView tv = (TextView) findViewById(R.id.folderTitle);
        tv.setText(title);

        // Must run before the adapter is built, since it creates and fills items.
        loadFolderItems();
        adapter = new ProgramsAdapter(getLayoutInflater(), items, iconSize);

        grid = (GridView) findViewById(R.id.folderGrid);
        grid.setAdapter(adapter);

        int orientation = getResources().getConfiguration().orientation;
        // Folder grid uses 4 columns in portrait and 6 otherwise.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) grid.setNumColumns(4);
        else grid.setNumColumns(6);

        FolderScreenItemClickListener mTileClickListener = new FolderScreenItemClickListener(this);
        grid.setOnItemClickListener(mTileClickListener);
        FolderScreenItemLongClickListener mItemLongClickListener = new FolderScreenItemLongClickListener(this);
        grid.setOnItemLongClickListener(mItemLongClickListener);
        FolderScreenClickListener mButtonClickListener = new FolderScreenClickListener(this);

        findViewById(R.id.folderTransparent).setOnClickListener(mButtonClickListener);
        findViewById(R.id.folderIconRename).setOnClickListener(mButtonClickListener);
        findViewById(R.id.folderIconAdd).setOnClickListener(mButtonClickListener);

        // With "edit" true, the title editor opens right away, and selectedIndex 255 routes its
        // result to the folder title.
        boolean editingTitle = intent.getBooleanExtra("edit", false);
        if (editingTitle) {
            selectedIndex = 255;
            Intent intentEdit = new Intent(this, TextEditScreen.class);
            intentEdit.putExtra("text", title);
            startActivityForResult(intentEdit, 70);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Same title-edit path as the "edit" extra: selectedIndex 255, then request 70.
            case R.id.menu_folder_settings: {
                selectedIndex = 255;
                intent = new Intent(this, TextEditScreen.class);
                intent.putExtra("text", title);
                startActivityForResult(intent, 70);
                break;
            }
            case R.id.menu_folder_add: {
                // Adding is allowed only while fewer than 12 items exist; a full folder shows the
                // folder_full message with a single close button instead.
                if (items.size() < 12) showAllProgramsDialog();
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setMessage(R.string.folder_full);
                    builder.setIcon(getResources().getDrawable(R.drawable.folder_icon));
                    builder.setCancelable(true);
                    builder.setNegativeButton(R.string.close, null);
                    builder.show();
                }
                break;
            }
            case R.id.menu_folder_clear: {
                showClearDialog();
                break;
            }
        }
        // Every choice is still passed on to the superclass, and its return value is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses an open chooser so it does not outlive the finished activity.
        if (allProgramsDialog != null && allProgramsDialog.isShowing()) allProgramsDialog.dismiss();
        finish();
    }
}
