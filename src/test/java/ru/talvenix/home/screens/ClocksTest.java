package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import ru.talvenix.home.hosts.ContactsHost;

/** Month view, stopwatch, world table, city clock, night menu, reminder and contact actions. */
@RunWith(RobolectricTestRunner.class)
public class ClocksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- contact actions

    /** Stores a contact with one phone number and the given e-mail addresses; returns its id. */
    private long contact(String phone, String... emails) {
        ContentValues values = new ContentValues();
        values.put("display_name", "Ann");
        long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
        data(id, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
        for (int i = 0; i < emails.length; i++) data(id, Email.CONTENT_ITEM_TYPE, emails[i], i == 0 ? Email.TYPE_HOME : Email.TYPE_WORK);
        return id;
    }

    private void data(long contact, String mimetype, String data1, int type) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        values.put("data2", type);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private CallContactScreen callContact(String phone) {
        return start(CallContactScreen.class, intent(CallContactScreen.class).putExtra("name", "Ann").putExtra("phone", phone));
    }

    @Test
    public void contactActionsCallTextMailAndOpenTheContact() {
        ContactsHost.register();
        long both = contact("555", "ann@home.org", "ann@work.org");
        contact("777", "bob@home.org");

        CallContactScreen screen = callContact("*100#");
        assertEquals("*100#", ((TextView) screen.findViewById(R.id.callContactPhone)).getText().toString());
        screen.findViewById(R.id.callContactTile1).performClick();
        Intent call = next(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100%23", call.getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        screen = callContact("555");
        screen.findViewById(R.id.callContactTile2).performClick();
        assertEquals("smsto:555", next(screen).getDataString());

        screen = callContact("555");
        screen.findViewById(R.id.callContactTile3).performClick();
        ListView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.timezoneList);
        assertEquals(2, chooser.getCount());
        shadowOf(chooser).performItemClick(1);
        assertEquals("mailto:ann@work.org", next(screen).getDataString());
        screen.findViewById(R.id.callContactAbout).performClick();
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + both), next(screen).getData());

        screen = callContact("777");
        screen.findViewById(R.id.callContactTile3).performClick();
        assertEquals("one address is written to at once", "mailto:bob@home.org", next(screen).getDataString());

        screen = callContact("999");
        screen.findViewById(R.id.callContactTile3).performClick();
        AlertDialog noMail = (AlertDialog) ShadowDialog.getLatestDialog();
        noMail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = next(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:999", sms.getDataString());
    }

    // ---- reminder

    @Test
    public void reminderIsShownEditedSavedAndAnnounced() {
        ReminderScreen screen = start(ReminderScreen.class, intent(ReminderScreen.class));
        TextView text = screen.findViewById(R.id.reminderText);
        assertEquals(app.getString(R.string.reminder_blank), text.getText().toString());

        text.performClick();
        Intent edit = next(screen);
        assertEquals(ReminderSettings.class.getName(), edit.getComponent().getClassName());
        assertEquals("", edit.getStringExtra("text"));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("text", "Buy milk").putExtra("font", 2).putExtra("flag", 1).putExtra("time", 1234L));

        assertEquals("Buy milk", text.getText().toString());
        Reminder stored = new ReminderStore(app).loadReminder();
        assertEquals("Buy milk", stored.text);
        assertEquals(2, stored.font);
        assertEquals(1, stored.flag);
        assertEquals(1234L, stored.time);
        assertEquals("ru.talvenix.home.hd.FOLDER", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
