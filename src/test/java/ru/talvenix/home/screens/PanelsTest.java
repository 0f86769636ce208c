/*
 * Robolectric tests for the small screens that return a result or act once and close: tile menus,
 * the screen, note, text and countdown editors, weather settings, the sound and rotation panels,
 * the year calendar, the call tiles and the seconds clock. Each test starts a screen with extras
 * through start, taps views by id through tap, and reads the finishing result code and Intent
 * through result. Some tests also check system state the screen wrote through AudioManager or
 * Settings.System instead of, or as well as, the result Intent.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Menus, small editors, settings panels, the year calendar, call slots and the seconds clock. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to tap.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every screen here finishes when it answers; the result Intent is null when the screen was
     * cancelled without data.
     */
    private static Intent result(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    private static void tap(Activity a, int id) {
        // performClick returns true only when a click listener is set, so a row without one fails
        // the test.
        assertTrue(a.findViewById(id).performClick());
    }

    @Test
    public void menusShowTheirLayoutReturnTheTappedTileAndCancelOnTheBackdrop() {
        // Menu 13 selects a layout whose fourth tile reads "Colour"; tapping tile 3 returns result
        // 3.
        MenuScreen window = start(MenuScreen.class, new Intent().putExtra("menu", 13));
        assertEquals("Colour", text(window, R.id.menuTile4));
        tap(window, R.id.menuTile3);
        assertEquals(3, result(window, Activity.RESULT_OK).getIntExtra("result", 0));
        // Without a menu extra the default layout is shown, ending in "Exit".
        MenuScreen home = start(MenuScreen.class, new Intent());
        assertEquals("Exit", text(home, R.id.menuTile4));
        // Tapping the backdrop cancels with no data.
        tap(home, R.id.menuTransparent);
        assertNull(result(home, Activity.RESULT_CANCELED));
        MenuWallpaper wallpaper = start(MenuWallpaper.class, new Intent());
        tap(wallpaper, R.id.menuTile2);
        assertEquals(2, result(wallpaper, Activity.RESULT_OK).getIntExtra("result", 0));
        // The scale label shows the other scale: 75% by default and 100% when the scale extra is
        // true.
        assertEquals("Scale 75%", text(start(MenuWidget.class, new Intent()), R.id.homeWidgetScale));
        MenuWidget widget = start(MenuWidget.class, new Intent().putExtra("scale", true));
        assertEquals("Scale 100%", text(widget, R.id.homeWidgetScale));
        tap(widget, R.id.homeWidgetTile4);
        assertEquals(4, result(widget, Activity.RESULT_OK).getIntExtra("result", 0));
    }

    @Test
    public void screenSettingsToggleFontAndBackKeyAndSaveReturnsThem() {
        // font 0 and back 1 come in; each tap toggles one value, so the saved result is font 1 and
        // back 0.
        MainSettings s = start(MainSettings.class, new Intent().putExtra("font", 0).putExtra("back", 1));
        assertEquals("Return", text(s, R.id.mainSettingsBackText));
        tap(s, R.id.mainSettingsFont);
        tap(s, R.id.mainSettingsBack);
        assertEquals("Large font", text(s, R.id.mainSettingsFontText));
        assertEquals("Recent apps", text(s, R.id.mainSettingsBackText));
        tap(s, R.id.mainSettingsButtonSave);
        Intent r = result(s, Activity.RESULT_OK);
        assertEquals(1, r.getIntExtra("font", -1));
        assertEquals(0, r.getIntExtra("back", -1));
    }

    @Test
    public void soundPanelStepsTheRingerModeAndTheDialogSetsAVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Activity.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SettingsScreen s = start(SettingsScreen.class, new Intent());
        assertEquals("Normal", text(s, R.id.modeText));
        assertEquals("5", text(s, R.id.textSetMusicvolume));
        assertEquals("/" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), text(s, R.id.textMaxMusicvolume));
        // Each tap moves the ringer one step, Normal → Vibrate → Silent → Normal, and the label
        // follows it.
        tap(s, R.id.clickMode);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(s, R.id.clickMode);
        assertEquals("Silent", text(s, R.id.modeText));
        tap(s, R.id.clickMode);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        tap(s, R.id.clickVolumeMusic);
        Dialog d = ShadowDialog.getLatestDialog();
        ((SeekBar) d.findViewById(R.id.settingEditSeekBar)).setProgress(2);
        d.findViewById(R.id.settingEditButtonApply).performClick();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("2", text(s, R.id.textSetMusicvolume));
        assertFalse(d.isShowing());
    }

    @Test
    public void rotationPanelTogglesAutoRotateAndATurnSwitchesItOffAndWritesTheRotation() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(cr, Settings.System.USER_ROTATION, 3);
        RotationScreen s = start(RotationScreen.class, new Intent());
        // at rotation 3 a left turn gives 0 and a right turn 2: the images show those
        assertEquals(R.drawable.rotate_0, shadowOf(((ImageView) s.findViewById(R.id.imgRotateLeft)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.rotate_2, shadowOf(((ImageView) s.findViewById(R.id.imgRotateRight)).getDrawable()).getCreatedFromResId());
        // Toggling auto-rotate writes 0 and then 1 to ACCELEROMETER_ROTATION and keeps the panel
        // open.
        tap(s, R.id.rotateAuto);
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        tap(s, R.id.rotateAuto);
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertFalse(s.isFinishing());
        // A turn switches auto-rotate off, writes the new rotation (0 from 3) to USER_ROTATION and
        // closes the panel.
        tap(s, R.id.rotateLeft);
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(0, Settings.System.getInt(cr, Settings.System.USER_ROTATION, -1));
        assertTrue(s.isFinishing());
    }

    @Test
    public void textEditorReturnsTheEditedText() {
        TextEditScreen s = start(TextEditScreen.class, new Intent().putExtra("text", "Games"));
        assertEquals("Games", text(s, R.id.textEditName));
        ((EditText) s.findViewById(R.id.textEditName)).setText("Music");
        tap(s, R.id.textEditButtonSave);
        assertEquals("Music", result(s, Activity.RESULT_OK).getStringExtra("text"));
    }

    @Test
    public void noteEditorCyclesTheFontAndRefusesAnEmptyNote() {
        NoteEdit s = start(NoteEdit.class, new Intent().putExtra("text", "").putExtra("font", 2));
        // Font 2 shows "Large font"; one tap wraps it to 0, "Small font", which is the value
        // saved.
        assertEquals("Large font", text(s, R.id.noteEditFontText));
        tap(s, R.id.noteEditFont);
        assertEquals("Small font", text(s, R.id.noteEditFontText));
        // An empty note shows a toast and the editor stays open; only a non-empty text is
        // returned.
        tap(s, R.id.noteEditButtonSave);
        assertEquals("Enter some text first", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        ((EditText) s.findViewById(R.id.noteEditText)).setText("Buy milk");
        tap(s, R.id.noteEditButtonSave);
        Intent r = result(s, Activity.RESULT_OK);
        assertEquals("Buy milk", r.getStringExtra("text"));
        assertEquals(0, r.getIntExtra("font", -1));
    }

    @Test
    public void countdownEditorTakesTheTargetFromTheTimeDialogAndReturnsIt() {
        CountdownEdit s = start(CountdownEdit.class, new Intent().putExtra("text", "Holiday"));
        tap(s, R.id.countdownTime);
        Dialog d = ShadowDialog.getLatestDialog();
        // The date and time pickers are fields of the screen, set directly while the time dialog
        // is open; Apply closes the dialog and takes their values.
        s.datePicker.updateDate(2030, Calendar.MAY, 17);
        s.timePicker.setCurrentHour(9);
        s.timePicker.setCurrentMinute(30);
        d.findViewById(R.id.timeApply).performClick();
        assertFalse(d.isShowing());
        Calendar target = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected time matches the saved value
        // exactly.
        target.clear();
        target.set(2030, Calendar.MAY, 17, 9, 30);
        // Only the date part is checked, in the device's own date format, since the text continues
        // with the time.
        assertTrue(text(s, R.id.countdownTimeText).startsWith(
                android.text.format.DateFormat.getDateFormat(s).format(target.getTime())));
        tap(s, R.id.countdownButtonSave);
        Intent r = result(s, Activity.RESULT_OK);
        assertEquals("Holiday", r.getStringExtra("text"));
        assertEquals(target.getTimeInMillis(), r.getLongExtra("time", 0));
    }

    @Test
    public void weatherSettingsChangeUnitsIntervalAndWidgetModeAndReturnThem() {
        WeatherSettings s = start(WeatherSettings.class, new Intent().putExtra("update", 1));
        assertEquals("Imperial (°F)", text(s, R.id.weatherSettingsMeasureText));
        tap(s, R.id.weatherSettingsMeasure);
        tap(s, R.id.weatherSettingsWidget);
        assertEquals("Current weather", text(s, R.id.weatherSettingsWidgetText));
        tap(s, R.id.weatherSettingsUpdate);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        // The interval dialog lists six choices, and the current one, update 1, is the marked row.
        assertEquals(6, list.getCount());
        // the row of the current interval carries the mark
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.optionItemMark).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.optionItemMark).getVisibility());
        // Row 0 sets "Manual update", so the saved update is 0; the measure tap returns true and
        // the widget tap returns 1.
        shadowOf(list).performItemClick(0);
        assertEquals("Manual update", text(s, R.id.weatherSettingsUpdateText));
        tap(s, R.id.weatherSettingsButtonSave);
        Intent r = result(s, Activity.RESULT_OK);
        assertEquals(0, r.getIntExtra("update", -1));
        assertTrue(r.getBooleanExtra("measure", false));
        assertEquals(1, r.getIntExtra("widget", -1));
    }

    /** Day numbers of one month grid as the user sees them, cell by cell. */
    private static String month(YearCalendarScreen s, int gridId) {
        // Each cell adds its day text and a comma, so blank cells show up as empty fields:
        // ",,,,1," means four blank cells before the 1st.
        GridView grid = (GridView) s.findViewById(gridId);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++)
            b.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textMonthDay)).getText()).append(',');
        return b.toString();
    }

    @Test
    public void yearCalendarLaysOutTwelveMonthsAndPagesBetweenYears() {
        // en-US weeks start on Sunday; February 2024 starts on a Thursday and has 29 days
        YearCalendarScreen s = start(YearCalendarScreen.class, new Intent().putExtra("year", 2024));
        assertEquals("2024", text(s, R.id.yearYear));
        String feb = month(s, R.id.yearGrid02);
        // With weeks from Sunday, Thursday the 1st needs four blanks (Sun–Wed), and a blank cell
        // follows the 29th to fill the grid.
        assertTrue(feb, feb.startsWith(",,,,1,2,") && feb.contains(",29,,") && !feb.contains("30"));
        // December 2024 starts on a Sunday, so its first cell is 1.
        assertTrue(month(s, R.id.yearGrid12).startsWith("1,2,"));
        tap(s, R.id.yearNext);
        assertEquals("2025", text(s, R.id.yearYear));
        feb = month(s, R.id.yearGrid02);
        // February 2025 starts on a Saturday, six blanks, and has 28 days.
        assertTrue(feb, feb.startsWith(",,,,,,1,") && feb.contains(",28,,") && !feb.contains("29"));
        tap(s, R.id.yearPrev);
        tap(s, R.id.yearPrev);
        // Two steps back reach 2023, whose February starts on a Wednesday, three blanks.
        assertTrue(month(s, R.id.yearGrid02).startsWith(",,,1,"));
    }

    @Test
    public void callSlotAndBareNumberTilesCallTextOrAddTheNumber() {
        CallInfoScreen info = start(CallInfoScreen.class,
                new Intent().putExtra("number", 21).putExtra("name", "Balance").putExtra("phone", "*100#"));
        assertEquals("Balance", text(info, R.id.callContactName));
        tap(info, R.id.callContactTile1);
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // '#' is encoded as %23 in the tel: URI; after calling, the screen finishes with edit
        // false.
        assertEquals("tel:*100%23", call.getDataString());
        assertFalse(result(info, Activity.RESULT_OK).getBooleanExtra("edit", true));
        CallInfoScreen sms = start(CallInfoScreen.class, new Intent().putExtra("phone", "900"));
        tap(sms, R.id.callContactTile2);
        // The second tile sends a text to the number through an smsto: URI.
        assertEquals("smsto:900", shadowOf(sms).getNextStartedActivity().getDataString());
        CallNumberScreen number = start(CallNumberScreen.class, new Intent().putExtra("phone", "+15550100"));
        assertEquals("+15550100", text(number, R.id.callContactPhone));
        tap(number, R.id.callContactTile3);
        Intent add = shadowOf(number).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        // The third tile opens contact insertion with the number prefilled, then finishes with
        // edit false.
        assertEquals("+15550100", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertFalse(result(number, Activity.RESULT_OK).getBooleanExtra("edit", true));
        CallNumberScreen closed = start(CallNumberScreen.class, new Intent().putExtra("phone", "1"));
        // The backdrop starts nothing and cancels.
        tap(closed, R.id.callContactTransparent);
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertNull(result(closed, Activity.RESULT_CANCELED));
    }

    @Test
    public void secondsClockShowsTheTimeInTheSystemHourFormatAndKeepsTicking() {
        TimeZone saved = TimeZone.getDefault();
        // a zone where it is now 7 o'clock, so 12- and 24-hour texts differ ("7:" against "07:")
        int shift = (int) ((7 - System.currentTimeMillis() / 3600000 % 24 + 24) % 24);
        // Offsets above 12 become negative (21 → GMT-3) so the zone name stays in a valid range.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", shift > 12 ? shift - 24 : shift)));
        try {
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            Settings.System.putString(a.getContentResolver(), Settings.System.TIME_12_24, "12");
            DigitalClockSeconds clock = new DigitalClockSeconds(a, Robolectric.buildAttributeSet().build());
            a.setContentView(clock);
            // Hour 8 is allowed as well in case the hour rolls over during the test.
            assertTrue(clock.getText().toString(), clock.getText().toString().matches("[78]:\\d\\d:\\d\\d"));
            Settings.System.putString(a.getContentResolver(), Settings.System.TIME_12_24, "24");
            // Advancing one second lets the clock tick and redraw with the 24-hour setting, giving
            // a zero-padded hour.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertTrue(clock.getText().toString(), clock.getText().toString().matches("0[78]:\\d\\d:\\d\\d"));
        } finally {
            // The default zone is process-wide, so it is restored even if an assertion fails.
            TimeZone.setDefault(saved);
        }
    }
}
