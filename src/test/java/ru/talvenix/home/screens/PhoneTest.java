/*
 * Robolectric tests that drive ConnectivityScreen with clicks and simulated activity results, then
 * check which screen each tap starts, the extras it carries, and what a newly built instance shows
 * afterwards. Each test builds the activity through open(), taps views, takes started intents with
 * next() and feeds answers back with receiveResult, so the screen's onActivityResult path runs the
 * way it does on a device. Call-log rows and contacts are inserted through the shared resolver
 * before the screen is built, because the screen reads them during setup. Reopening the screen
 * within a test proves that edits were written to storage and not only to the views.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.talvenix.home.hosts.Hosts;

/** The phone screen: app tiles, call slots, recent calls, quick contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /**
     * The application's resolver; the call-log and contact rows inserted here are what the screen
     * queries when it is built.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void hosts() {
        // Runs before every test, so each test starts with Hosts.registerAll already applied.
        Hosts.registerAll();
    }

    private static ConnectivityScreen open() {
        // setup() runs the lifecycle from create to resume. Each call builds a new instance, which
        // is how the tests see what an earlier instance stored.
        return Robolectric.buildActivity(ConnectivityScreen.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Checks the next started screen and returns its intent. */
    private static Intent next(Activity a, Class<?> expected) {
        // Robolectric keeps started intents in a queue and this takes the oldest one, so repeated
        // calls follow the launch order. If nothing was started, the null makes the assertion
        // throw.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Has the same shape as an editor's result: picture index, title, name (an activity class, or
     * the number to dial for a call slot) and package.
     */
    private static Intent edited(int picture, String title, String name, String pkg) {
        return new Intent().putExtra("picture", picture).putExtra("title", title).putExtra("name", name).putExtra("package", pkg);
    }

    private static String row(ListView list, int pos) {
        // Inflates the row afresh with a null convertView, so a row can be read without a layout
        // pass.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.nameRecentCall)).getText().toString();
    }

    @Test
    public void tilesAndCallSlotsAreEditedSavedAndLaunched() {
        ConnectivityScreen phone = open();
        click(phone, R.id.connectivityTile2);
        // Tile 2 is preset to picture 1 titled SMS before any edit, and those values are passed to
        // the editor.
        Intent edit = next(phone, IconEdit.class);
        assertEquals(1, edit.getIntExtra("picture", -1));
        assertEquals("SMS", edit.getStringExtra("title"));
        // The result is matched to the original request intent. Picture 6 must resolve through
        // IconTable to the drawable that is now on the tile.
        shadowOf(phone).receiveResult(edit, Activity.RESULT_OK, edited(6, "Camera", "org.example.Camera", "org.example"));
        assertEquals("Camera", text(phone, R.id.connectivityText2));
        ImageView icon = phone.findViewById(R.id.connectivityIcon2);
        assertEquals(IconTable.getIconRes(6), shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(phone, R.id.connectivityBlueTile1);
        Intent slot = next(phone, IconEditPhone.class);
        assertEquals("Balance", slot.getStringExtra("title"));
        // A call slot keeps the number in the name field and leaves the package empty. The second
        // click then opens CallInfoScreen with that number instead of the editor.
        shadowOf(phone).receiveResult(slot, Activity.RESULT_OK, edited(21, "My balance", "*100#", ""));
        click(phone, R.id.connectivityBlueTile1);
        assertEquals("*100#", next(phone, CallInfoScreen.class).getStringExtra("phone"));

        ConnectivityScreen again = open();
        assertEquals("Camera", text(again, R.id.connectivityText2));
        assertEquals("My balance", text(again, R.id.connectivityBlueText1));
        // A filled tile launches ComponentName(package, name), appends a ClockRecord to the recent
        // apps list and finishes the screen.
        click(again, R.id.connectivityTile2);
        assertEquals(new ComponentName("org.example", "org.example.Camera"), shadowOf(again).getNextStartedActivity().getComponent());
        RecentAppsManager recents = RecentAppsManager.getInstance();
        assertEquals("Camera", ((ClockRecord) recents.getItems().get(recents.getItems().size() - 1)).title);
        assertTrue(again.isFinishing());
    }

    @Test
    public void recentCallsShowTheTenNewestAndOpenDialerNumberOrContact() {
        ConnectivityScreen empty = open();
        ListView none = empty.findViewById(R.id.listRecentCalls);
        // With no calls the adapter still has one placeholder row, and clicking it opens the
        // dialer.
        assertEquals(1, none.getAdapter().getCount());
        assertEquals("No calls", row(none, 0));
        none.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(empty).getNextStartedActivity().getAction());

        // Dates grow with i (1,000,000 ms times i + 1), so i = 11 is the newest call. Only i = 11
        // gets a cached name.
        for (int i = 0; i < 12; i++) {
            ContentValues call = new ContentValues();
            call.put(Calls.NUMBER, "+1555010" + i);
            call.put(Calls.CACHED_NAME, i == 11 ? "Anna" : null);
            call.put(Calls.DATE, 1_000_000L * (i + 1));
            call.put(Calls.TYPE, Calls.OUTGOING_TYPE);
            resolver.insert(Calls.CONTENT_URI, call);
        }
        ConnectivityScreen phone = open();
        ListView list = phone.findViewById(R.id.listRecentCalls);
        // Twelve calls give ten rows: the two oldest (i = 0 and 1) are dropped and the rest are
        // sorted newest first.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Anna", row(list, 0));
        // Row 1 is i = 10, which has no cached name, so the row shows its number, "+1555010"
        // followed by 10.
        assertEquals("+155501010", row(list, 1));
        list.performItemClick(null, 0, 0);
        // A row with a name opens CallContactScreen and a bare number opens CallNumberScreen. Both
        // receive the number as "phone".
        assertEquals("+155501011", next(phone, CallContactScreen.class).getStringExtra("phone"));
        list.performItemClick(null, 1, 1);
        assertEquals("+155501010", next(phone, CallNumberScreen.class).getStringExtra("phone"));
    }

    /** Adds a contact with one phone number to the contacts stand-in and returns the number's row. */
    private Uri phoneRow(String name, String phone) {
        ContentValues person = new ContentValues();
        person.put(Contacts.DISPLAY_NAME, name);
        // The contact's id is the numeric tail of the URI the insert returned. The phone row is
        // linked to it through CONTACT_ID.
        long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, person));
        ContentValues number = new ContentValues();
        number.put(Data.CONTACT_ID, id);
        number.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        number.put(Phone.NUMBER, phone);
        // The returned Data URI has the same form a phone picker returns, so the tests pass it
        // straight back as the picked result.
        return resolver.insert(Data.CONTENT_URI, number);
    }

    @Test
    public void quickContactIsPickedStoredOpenedAndChanged() {
        Uri picked = phoneRow("Anna", "+15550100");
        Uri other = phoneRow("Boris", "+15550200");

        ConnectivityScreen phone = open();
        // An empty quick slot shows the quick_click prompt until a contact is picked.
        assertEquals(phone.getString(R.string.quick_click), text(phone, R.id.connectivityName2));
        click(phone, R.id.connectivityCall2);
        Intent pick = shadowOf(phone).getNextStartedActivity();
        // Clicking an empty quick slot asks for a phone row by MIME type instead of opening a
        // fixed screen.
        assertEquals(Phone.CONTENT_TYPE, pick.getType());
        shadowOf(phone).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Anna", text(phone, R.id.connectivityName2));

        ConnectivityScreen again = open();
        assertEquals("Anna", text(again, R.id.connectivityName2));
        click(again, R.id.connectivityCall2);
        Intent contact = next(again, CallContactScreen.class);
        assertEquals("+15550100", contact.getStringExtra("phone"));
        // The "number" extra is 2, the same index as the call view that was clicked.
        assertEquals(2, contact.getIntExtra("number", 0));
        // Answering with "edit" set makes the screen start the picker again, so the slot can be
        // replaced.
        shadowOf(again).receiveResult(contact, Activity.RESULT_OK, new Intent().putExtra("edit", true));
        Intent change = shadowOf(again).getNextStartedActivity();
        assertEquals(Phone.CONTENT_TYPE, change.getType());
        shadowOf(again).receiveResult(change, Activity.RESULT_OK, new Intent().setData(other));
        assertEquals("Boris", text(again, R.id.connectivityName2));
        // The replacement is stored under key 13 of ContactsDbHelper. Name, number and picked URI
        // are joined into one string so they are compared at once.
        ContactItem stored = new ContactsDbHelper(again).loadContact(13);
        assertEquals("Boris +15550200 " + other, stored.name + " " + stored.number + " " + stored.contact);
        click(again, R.id.connectivityCall4);
        // The fourth call view opens the full contacts list instead of a picker.
        next(again, ContactsScreen.class);
    }
}
