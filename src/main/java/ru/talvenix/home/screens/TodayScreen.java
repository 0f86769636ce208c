/*
 * Runs a dashboard activity with eight app shortcut tiles, a saved text note and a month heading
 * over a day grid. Tile records come from TodayDatabase by slot, and refreshTiles draws them in
 * onCreate. launchTile starts a tile's stored component; for an empty tile it hands off to
 * openTileEditor, which shows an in-dialog app grid for slot 0 or starts IconEdit with request
 * code 34. onActivityResult saves the edited tile under editingSlot and redraws it, and stores
 * note text and font returned under request code 48 in this activity's preferences. Click handling
 * lives in separate listener classes that receive this activity, and the activity finishes itself
 * whenever it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class TodayScreen extends Activity {

    /**
     * Refills appList from the AppCache list, keeping the same list object so an adapter built on
     * it keeps seeing it; the list gets the same ProgramInfo references, added one by one.
     */
    private void loadAppList() {
        ArrayList<ProgramInfo> source = AppCache.getInstance(getBaseContext()).getApps();
        if (appList == null) {
            appList = new ArrayList<ProgramInfo>(source.size());
        }
        // Clearing first keeps a second call from appending a duplicate of every app.
        appList.clear();
        for (int idx = 0; idx < source.size(); idx++) {
            ProgramInfo entry = source.get(idx);
            appList.add(entry);
        }
    }

    /**
     * Draws slots 1 to 8 from tileStore; a slot whose stored name is empty is skipped, so its text
     * and icon keep whatever the layout already shows.
     */
    private void refreshTiles() {
        for (int idx = 1; idx < 9; idx++) {
            ClockRecord tile = tileStore.loadTile(idx);
            if (tile.name.isEmpty()) {
                continue;
            }

            ImageView iconView;
            switch (idx) {
            case 1:
                ((TextView) findViewById(R.id.todayText1)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon1);
                break;
            case 2:
                ((TextView) findViewById(R.id.todayText2)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon2);
                break;
            case 3:
                ((TextView) findViewById(R.id.todayText3)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon3);
                break;
            case 4:
                ((TextView) findViewById(R.id.todayText4)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon4);
                break;
            case 5:
                ((TextView) findViewById(R.id.todayText5)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon5);
                break;
            case 6:
                ((TextView) findViewById(R.id.todayText6)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon6);
                break;
            case 7:
                ((TextView) findViewById(R.id.todayText7)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon7);
                break;
            // Only slot 8 reaches this branch, since the loop stops before 9.
            default:
                ((TextView) findViewById(R.id.todayText8)).setText(tile.title);
                iconView = (ImageView) findViewById(R.id.todayIcon8);
                break;
            }
            // tile.picture is an icon index, resolved to a drawable through IconTable.
            iconView.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(tile.picture)));
        }
    }

    /**
     * Maps the stored font choice to a text size in dp: 0 gives 17, 1 gives 19, 2 gives 22, and
     * any other value falls back to 19.
     */
    private void applyNoteFont() {
        switch (noteFont) {
        case 0:
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            break;
        case 1:
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            break;
        case 2:
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            break;
        default:
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            break;
        }
    }

    /**
     * Handles a tap on a tile slot: an unassigned slot (empty name) opens the editor instead,
     * otherwise the stored package and class name form an explicit launcher intent.
     */
    final void launchTile(int slot) {
        ClockRecord tile = tileStore.loadTile(slot);
        if (tile.name.equals("")) {
            openTileEditor(slot);
        } else {
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setComponent(new ComponentName(tile.packageName, tile.name));
            // NEW_TASK starts the target app in its own task rather than on top of this screen.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                startActivity(launch);
                // Recording the recent app, setting the result and finishing happen only after
                // startActivity returns; if the launch throws, they are skipped and the screen
                // stays open with a toast.
                RecentAppsManager.getInstance().addRecentApp(tile.title, tile.packageName, tile.name);
                setResult(Activity.RESULT_OK, null);
                finish();
            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts editing a slot; editingSlot is set first because onActivityResult reads it to know
     * which tile the returned data belongs to.
     */
    final void openTileEditor(int slot) {
        editingSlot = slot;
        ClockRecord tile = tileStore.loadTile(slot);
        // Slot 0 shows an in-place app grid and does not start IconEdit. Picks there go to
        // TodayScreenAppPickListener.
        if (slot == 0) {
            allProgramsSlot = slot;
            allProgramsDialog = new Dialog(this);
            allProgramsDialog.setTitle(getResources().getString(R.string.choose));
            LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
            loadAppList();
            allProgramsAdapter = new AllProgramsAdapter(getLayoutInflater(), appList);
            allProgramsGrid = (GridView) contentView.findViewById(R.id.gridAllPrograms);
            allProgramsGrid.setAdapter(allProgramsAdapter);
            // Portrait uses 4 columns and any other orientation 5.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                allProgramsGrid.setNumColumns(4);
            } else {
                allProgramsGrid.setNumColumns(5);
            }
            allProgramsGrid.setVerticalSpacing(4);
            allProgramsGrid.setHorizontalSpacing(4);
            allProgramsDialog.setContentView(contentView);
            TodayScreenAppPickListener pickListener = new TodayScreenAppPickListener(this);
            allProgramsGrid.setOnItemClickListener(pickListener);
            allProgramsDialog.show();
        } else {
            Intent editor = new Intent(this, IconEdit.class);
            // An unassigned slot gets a suggested icon index and title: slots 1 to 8 each have a
            // preset pair, any other slot gets icon 39 and an empty title; an assigned slot passes
            // its current values so the editor starts from them.
            if (tile.name.isEmpty()) {
                switch (slot) {
                case 1:
                    editor.putExtra("picture", 12);
                    editor.putExtra("title", getResources().getString(R.string.calendar));
                    break;
                case 2:
                    editor.putExtra("picture", 13);
                    editor.putExtra("title", getResources().getString(R.string.notes));
                    break;
                case 3:
                    editor.putExtra("picture", 14);
                    editor.putExtra("title", getResources().getString(R.string.documents));
                    break;
                case 4:
                    editor.putExtra("picture", 15);
                    editor.putExtra("title", getResources().getString(R.string.calculator));
                    break;
                case 5:
                    editor.putExtra("picture", 16);
                    editor.putExtra("title", getResources().getString(R.string.news));
                    break;
                case 6:
                    editor.putExtra("picture", 17);
                    editor.putExtra("title", getResources().getString(R.string.weather));
                    break;
                case 7:
                    editor.putExtra("picture", 18);
                    editor.putExtra("title", getResources().getString(R.string.social));
                    break;
                case 8:
                    editor.putExtra("picture", 19);
                    editor.putExtra("title", getResources().getString(R.string.diary));
                    break;
                default:
                    editor.putExtra("picture", 39);
                    editor.putExtra("title", "");
                    break;
                }
            } else {
                editor.putExtra("picture", tile.picture);
                editor.putExtra("title", tile.title);
            }
            // Name and package are sent even when empty, so the editor always receives all four
            // extras.
            editor.putExtra("name", tile.name);
            editor.putExtra("package", tile.packageName);
            // Request code 34 is what onActivityResult checks before writing a tile.
            startActivityForResult(editor, 34);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today);

        // noteView must be assigned before applyNoteFont runs, since that method sizes this view.
        noteView = (TextView) findViewById(R.id.todayNoteText);
        noteView.setMovementMethod(new ScrollingMovementMethod());
        // These preferences belong to this activity alone, so the note is not shared with other
        // screens.
        preferences = getPreferences(MODE_PRIVATE);
        noteText = preferences.getString(noteKey, "");
        noteFont = preferences.getInt(fontKey, 0);
        // With no saved note a placeholder string is shown at 22 dp and the stored font choice is
        // not applied.
        if (noteText.isEmpty()) {
            noteView.setText(R.string.quick_click);
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        } else {
            noteView.setText(noteText);
            applyNoteFont();
        }

        TodayScreenClickListener clickListener = new TodayScreenClickListener(this);
        findViewById(R.id.todayClock).setOnClickListener(clickListener);
        findViewById(R.id.todayTile1).setOnClickListener(clickListener);
        findViewById(R.id.todayTile2).setOnClickListener(clickListener);
        findViewById(R.id.todayTile3).setOnClickListener(clickListener);
        findViewById(R.id.todayTile4).setOnClickListener(clickListener);
        findViewById(R.id.todayTile5).setOnClickListener(clickListener);
        findViewById(R.id.todayTile6).setOnClickListener(clickListener);
        findViewById(R.id.todayTile7).setOnClickListener(clickListener);
        findViewById(R.id.todayTile8).setOnClickListener(clickListener);
        findViewById(R.id.todayTransparent).setOnClickListener(clickListener);
        findViewById(R.id.todayNoteMore).setOnClickListener(clickListener);
        // Plain taps on the note area are wired only when there is no note yet; with a note
        // present only long presses reach these two views.
        if (noteText.isEmpty()) {
            findViewById(R.id.todayNote).setOnClickListener(clickListener);
            findViewById(R.id.todayNoteText).setOnClickListener(clickListener);
        }

        TodayScreenLongClickListener longClickListener = new TodayScreenLongClickListener(this);
        findViewById(R.id.todayTile1).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile2).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile3).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile4).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile5).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile6).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile7).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayTile8).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayNote).setOnLongClickListener(longClickListener);
        findViewById(R.id.todayNoteText).setOnLongClickListener(longClickListener);

        refreshTiles();

        String monthName;
        // Calendar.MONTH is zero based, so case 0 picks the first month name and the default
        // branch, which takes any value above 10 (only 11 in the Gregorian calendar), picks the
        // twelfth.
        switch (Calendar.getInstance().get(Calendar.MONTH)) {
        case 0:
            monthName = getResources().getString(R.string.month_name_01);
            break;
        case 1:
            monthName = getResources().getString(R.string.month_name_02);
            break;
        case 2:
            monthName = getResources().getString(R.string.month_name_03);
            break;
        case 3:
            monthName = getResources().getString(R.string.month_name_04);
            break;
        case 4:
            monthName = getResources().getString(R.string.month_name_05);
            break;
        case 5:
            monthName = getResources().getString(R.string.month_name_06);
            break;
        case 6:
            monthName = getResources().getString(R.string.month_name_07);
            break;
        case 7:
            monthName = getResources().getString(R.string.month_name_08);
            break;
        case 8:
            monthName = getResources().getString(R.string.month_name_09);
            break;
        case 9:
            monthName = getResources().getString(R.string.month_name_10);
            break;
        case 10:
            monthName = getResources().getString(R.string.month_name_11);
            break;
        default:
            monthName = getResources().getString(R.string.month_name_12);
            break;
        }
        ((TextView) findViewById(R.id.todayTitle)).setText(monthName.toUpperCase());

        // The half-month grid gets its day cells from DayAdapter and reports taps to
        // MonthOpenListener.
        MonthOpenListener monthListener = new MonthOpenListener(this);
        halfMonthGrid = (GridView) findViewById(R.id.todayHalfMonth);
        calendarAdapter = new DayAdapter(getLayoutInflater());
        halfMonthGrid.setAdapter(calendarAdapter);
        halfMonthGrid.setOnItemClickListener(monthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing an open app-picker dialog before finishing keeps its window from outliving
        // the activity; because every stop finishes the screen, it is rebuilt and reloads its note
        // and tiles each time it is reopened.
        if (allProgramsDialog != null && allProgramsDialog.isShowing()) {
            allProgramsDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes, so a cancelled editor
        // leaves tile and note unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 34) {
                // A slot of 9 or more means no tile edit is pending, as after the reset to 255
                // below, so such a result is dropped.
                if (editingSlot >= 9) {
                    return;
                }

                // A fresh record replaces the slot's stored tile completely; a missing picture
                // extra becomes icon 0.
                ClockRecord tile = new ClockRecord();
                tile.id = editingSlot;
                tile.picture = data.getIntExtra("picture", 0);
                tile.title = data.getStringExtra("title");
                tile.name = data.getStringExtra("name");
                tile.packageName = data.getStringExtra("package");
                tileStore.saveTile(tile);

                ImageView iconView;
                // Same slot-to-view mapping as refreshTiles, applied to the one edited slot.
                switch (editingSlot) {
                case 1:
                    ((TextView) findViewById(R.id.todayText1)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon1);
                    break;
                case 2:
                    ((TextView) findViewById(R.id.todayText2)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon2);
                    break;
                case 3:
                    ((TextView) findViewById(R.id.todayText3)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon3);
                    break;
                case 4:
                    ((TextView) findViewById(R.id.todayText4)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon4);
                    break;
                case 5:
                    ((TextView) findViewById(R.id.todayText5)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon5);
                    break;
                case 6:
                    ((TextView) findViewById(R.id.todayText6)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon6);
                    break;
                case 7:
                    ((TextView) findViewById(R.id.todayText7)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon7);
                    break;
                default:
                    ((TextView) findViewById(R.id.todayText8)).setText(tile.title);
                    iconView = (ImageView) findViewById(R.id.todayIcon8);
                    break;
                }
                iconView.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(tile.picture)));
                // Resetting to 255 marks the edit as finished for the guard above.
                editingSlot = 255;
                return;
            }

            // A missing font extra becomes 1, which applyNoteFont shows at 19 dp.
            if (requestCode == 48) {
                noteText = data.getStringExtra("text");
                noteFont = data.getIntExtra("font", 1);
                preferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(noteKey, noteText);
                editor.putInt(fontKey, noteFont);
                // commit writes synchronously, so the note is stored before the view updates and
                // before a following stop finishes the activity.
                editor.commit();
                noteView.setText(noteText);
                applyNoteFont();
            }
        }
    }

    GridView halfMonthGrid;
    DayAdapter calendarAdapter;
    Dialog allProgramsDialog;
    GridView allProgramsGrid;
    AllProgramsAdapter allProgramsAdapter;
    /**
     * Slot the app-picker dialog was opened for; openTileEditor sets it only in the slot 0 branch,
     * so it only ever receives 0.
     */
    int allProgramsSlot = 0;
    /**
     * Shared with allProgramsAdapter; loadAppList refills this same list.
     */
    ArrayList appList = new ArrayList();
    /**
     * Slot whose edit is pending; 255 means none, and onActivityResult ignores any value of 9 or
     * more.
     */
    int editingSlot = 255;
    /**
     * Created while the activity object is constructed, with this activity as its argument, before
     * onCreate runs.
     */
    TodayDatabase tileStore = new TodayDatabase(this);
    SharedPreferences preferences;
    /**
     * Preference keys for the note text and font choice, set once in the constructor.
     */
    final String noteKey;
    final String fontKey;
    String noteText;
    int noteFont;
    TextView noteView;

    public TodayScreen() {
        noteKey = "note_text";
        fontKey = "note_font";
    }
}
