/*
 * Manages a grid of 15 favorite program tiles stored through FavoritesDbHelper. onCreate fills the
 * tiles in grid order, asking toSlotIndex for the stored slot behind each position, because the
 * stored order differs between portrait and landscape. Slots without a title become placeholder
 * tiles. A program for a slot is picked from a dialog listing the cached apps. Results with
 * request code 64 either open TextEditScreen (request 70) or reopen that chooser, and request 70
 * writes the new label to both the list and the stored record. selectedIndex ties a tile action to
 * these later results.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Избранные приложения
 */
public class FavoritePrograms extends Activity {
    /**
     * Tiles in grid order, one per position 0..14, backing favoriteAdapter.
     */
    ArrayList programs;
    FavoriteProgramAdapter favoriteAdapter;
    GridView favoriteGrid;

    Dialog allProgramsDialog;
    GridView allProgramsGrid;
    AllProgramsAdapter allProgramsAdapter;

    Context context;
    /**
     * Grid position of the tile being acted on; it is passed through toSlotIndex before any
     * database access.
     */
    int selectedIndex = 0;
    ArrayList allPrograms = new ArrayList();

    /**
     * Created during field initialisation with this activity as its context.
     */
    FavoritesDbHelper shortcutStore = new FavoritesDbHelper(this);

    /**
     * Бд с избранным перевёрнуто для портретной и ландшафтной ориентаций. Нужно перемапить ячейки
     */
    static int toSlotIndex(boolean portrait, int i) {
        // Portrait positions equal stored slots. Landscape shows 3 rows of 5, so row r and column
        // c map to slot c*3 + (2 - r). For example, position 7 (row 1, column 2) gives 7, and
        // position 1 gives 5. Any value outside 1..14, including 0, takes the default branch and
        // returns 2.
        if (!portrait) {
            switch (i) {
                case 1: {
                    i = 5;
                    break;
                }
                case 2: {
                    i = 8;
                    break;
                }
                case 3: {
                    i = 11;
                    break;
                }
                case 4: {
                    i = 14;
                    break;
                }
                case 5: {
                    i = 1;
                    break;
                }
                case 6: {
                    i = 4;
                    break;
                }
                case 7: {
                    i = 7;
                    break;
                }
                case 8: {
                    i = 10;
                    break;
                }
                case 9: {
                    i = 13;
                    break;
                }
                case 10: {
                    i = 0;
                    break;
                }
                case 11: {
                    i = 3;
                    break;
                }
                case 12: {
                    i = 6;
                    break;
                }
                case 13: {
                    i = 9;
                    break;
                }
                case 14: {
                    i = 12;
                    break;
                }
                default: {
                    i = 2;
                    break;
                }
            }
        }
        return i;
    }

    /**
     * Загрузка списка приложений
     */
    private void loadAllPrograms() {
        // Copies the cached app list into allPrograms. Clearing first stops entries from piling up
        // when the chooser is opened more than once.
        ArrayList apps = AppCache.getInstance(getBaseContext()).getApps();
        if (allPrograms == null) allPrograms = new ArrayList(apps.size());
        allPrograms.clear();
        for (int i = 0; i < apps.size(); i++) {
            ProgramInfo appInfo = (ProgramInfo) apps.get(i);
            allPrograms.add(appInfo);
        }
    }

    /**
     * Диалог со всеми приложениями
     */
    final void showAllPrograms(int index) {
        // Indexes above 15 are ignored; otherwise the index is remembered as the target for the
        // chooser.
        if (index <= 15) {
            selectedIndex = index;

            allProgramsDialog = new Dialog(this);
            allProgramsDialog.setTitle(getResources().getString(R.string.choose));
            LinearLayout fragment = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);

            // The list is reloaded each time so the adapter reflects the current cache.
            loadAllPrograms();
            allProgramsAdapter = new AllProgramsAdapter(getLayoutInflater(), allPrograms);

            allProgramsGrid = (GridView) fragment.findViewById(R.id.gridAllPrograms);
            allProgramsGrid.setAdapter(allProgramsAdapter);

            int orientation = getResources().getConfiguration().orientation;
            // Chooser uses 4 columns in portrait and 5 otherwise.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) allProgramsGrid.setNumColumns(4);
            else allProgramsGrid.setNumColumns(5);

            allProgramsGrid.setVerticalSpacing(4);
            allProgramsGrid.setHorizontalSpacing(4);

            allProgramsDialog.setContentView(fragment);

            // The click listener receives this activity so a tap in the chooser can act on it.
            FavoriteProgramsPopupClickListener mPopupProgramClickListener = new FavoriteProgramsPopupClickListener(this);
            allProgramsGrid.setOnItemClickListener(mPopupProgramClickListener);

            allProgramsDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == 64) {
                // Result 3 starts a rename prefilled with the tile's current label. Any other
                // value, including the -1 default for a missing extra, opens the chooser again for
                // the same tile.
                int result = data.getIntExtra("result", -1);
                if (result == 3) {
                    ProgramInfo programInfo = (ProgramInfo) programs.get(selectedIndex);
                    Intent intent = new Intent(this, TextEditScreen.class);
                    intent.putExtra("text", programInfo.label);
                    startActivityForResult(intent, 70);
                } else showAllPrograms(selectedIndex);
            } else if (requestCode == 70) {
                // An empty name leaves both the tile and the stored record unchanged.
                String name = data.getStringExtra("text");
                if (!name.isEmpty()) {
                    ProgramInfo programInfo = (ProgramInfo) programs.get(selectedIndex);
                    programInfo.label = name;
                    programs.set(selectedIndex, programInfo);
                    favoriteGrid.invalidateViews();
                    // The stored record is located by converting the grid position with the
                    // current orientation. For example, landscape position 1 saves to slot 5, and
                    // portrait position 1 saves to slot 1.
                    ClockRecord shortcutRecord = shortcutStore.loadFavorite(toSlotIndex(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT, selectedIndex));
                    shortcutRecord.title = name;
                    shortcutStore.saveFavorite(shortcutRecord);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_programs);

        context = this;
        // Capacity 18 is only a hint; the loop below adds exactly 15 tiles.
        if (programs == null) programs = new ArrayList(18);
        programs.clear();

        int shortcutDisplayOrder;
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortraitMode = orientation == Configuration.ORIENTATION_PORTRAIT;
        PackageManager packageManager = this.getPackageManager();
        // i is the grid position; shortcutDisplayOrder is the stored slot read for it.
        for (int i = 0; i < 15; i++) {
            shortcutDisplayOrder = toSlotIndex(isPortraitMode, i);
            ClockRecord shortcutRecord = shortcutStore.loadFavorite(shortcutDisplayOrder);
            // An empty title marks a free slot. It gets the quick_click label, an empty className
            // and a null packageName.
            if (shortcutRecord.title.isEmpty()) {
                ProgramInfo programInfo = new ProgramInfo();
                programInfo.label = getResources().getString(R.string.quick_click);
                programInfo.className = "";
                programInfo.packageName = null;
                programs.add(programInfo);
            } else {
                ProgramInfo programInfo = new ProgramInfo();
                programInfo.label = shortcutRecord.title;
                // A titled record missing its class or package name gets a label only, with no
                // launch intent or icon.
                if (shortcutRecord.name != null && shortcutRecord.packageName != null) {
                    programInfo.className = shortcutRecord.name;
                    programInfo.packageName = shortcutRecord.packageName;
                    ComponentName componentName = new ComponentName(shortcutRecord.packageName, shortcutRecord.name);
                    programInfo.setLauncherIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    try {
                        // When the component cannot be found, the attention_grey drawable is shown
                        // in its place.
                        programInfo.icon = packageManager.getActivityIcon(componentName);
                    } catch (PackageManager.NameNotFoundException e) {
                        programInfo.icon = getResources().getDrawable(R.drawable.attention_grey);
                    }
                }
                programs.add(programInfo);
            }
        }

        favoriteAdapter = new FavoriteProgramAdapter(getLayoutInflater(), programs);
        favoriteGrid = (GridView) findViewById(R.id.gridFavoritePrograms);
        favoriteGrid.setAdapter(favoriteAdapter);

        // Portrait uses 3 columns and landscape 5, matching the 3 by 5 slot layout above.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) favoriteGrid.setNumColumns(3);
        else favoriteGrid.setNumColumns(5);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Spacing is chosen per exact densityDpi value and set in pixels: 240→7, 320→10, 480→15,
        // 640→20. Any other density, such as 160 or 213, falls back to 5.
        switch (dm.densityDpi) {
            case 240: {
                favoriteGrid.setVerticalSpacing(7);
                favoriteGrid.setHorizontalSpacing(7);
                break;
            }
            case 320: {
                favoriteGrid.setVerticalSpacing(10);
                favoriteGrid.setHorizontalSpacing(10);
                break;
            }
            case 480: {
                favoriteGrid.setVerticalSpacing(15);
                favoriteGrid.setHorizontalSpacing(15);
                break;
            }
            case 640: {
                favoriteGrid.setVerticalSpacing(20);
                favoriteGrid.setHorizontalSpacing(20);
                break;
            }
            default: {
                favoriteGrid.setVerticalSpacing(5);
                favoriteGrid.setHorizontalSpacing(5);
            }
        }

        FavoriteProgramsItemClickListener mTileClickListener = new FavoriteProgramsItemClickListener(this);
        favoriteGrid.setOnItemClickListener(mTileClickListener);
        FavoriteProgramsItemLongClickListener mItemLongClickListener = new FavoriteProgramsItemLongClickListener(this);
        favoriteGrid.setOnItemLongClickListener(mItemLongClickListener);
        FavoriteProgramsButtonClickListener mButtonClickListener = new FavoriteProgramsButtonClickListener(this);
        // Either background view may be absent from the inflated layout, so each is looked up and
        // wired only when present.
        if (this.findViewById(R.id.transparentFavoritePrograms) != null)
            findViewById(R.id.transparentFavoritePrograms).setOnClickListener(mButtonClickListener);
        if (this.findViewById(R.id.transparentFavoriteProgramsHD) != null)
            findViewById(R.id.transparentFavoriteProgramsHD).setOnClickListener(mButtonClickListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open chooser before finishing so the dialog does not outlive the activity.
        if (allProgramsDialog != null && allProgramsDialog.isShowing()) allProgramsDialog.dismiss();
        finish();
    }
}
