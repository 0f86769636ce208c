/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. One contact per raw contact. Insert on Contacts (or RawContacts) stores a contact
 * (display_name, photo_uri); insert on Data stores a data row (contact_id or raw_contact_id,
 * mimetype, data1..data3): phones, e-mails, events (birthdays: data2=3, data1 yyyy-MM-dd), and a
 * structured-name row names a contact inserted without display_name. Queries: `contacts` (with
 * has_phone_number worked out from the phone rows), `data` joined with its contact's display_name
 * and photo_uri, the phone and e-mail views `data/phones` and `data/emails`, and a single row by
 * `.../<id>` (the URI a picker returns). COLLATE LOCALIZED sorts work as given: Robolectric's
 * SQLite knows that collation.
 */
package ru.talvenix.home.hosts;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

public class ContactsHost extends SqlHost {

    /** Registers the stand-in with Robolectric under com.android.contacts. */
    public static ContactsHost register() {
        return Robolectric.setupContentProvider(ContactsHost.class, ContactsContract.AUTHORITY);
    }

    @Override
    String[] schema() {
        return new String[] {
            "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_uri TEXT)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT)",
            "CREATE VIEW contacts_view AS SELECT c._id AS _id, COALESCE(c.display_name, (SELECT data1 FROM data"
                + " WHERE contact_id = c._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "')) AS display_name,"
                + " c.photo_uri AS photo_uri, EXISTS (SELECT 1 FROM data WHERE contact_id = c._id"
                + " AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts c",
            "CREATE VIEW data_view AS SELECT d._id AS _id, d.contact_id AS contact_id, d.contact_id AS raw_contact_id,"
                + " d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2, d.data3 AS data3,"
                + " c.display_name AS display_name, c.photo_uri AS photo_uri, c.has_phone_number AS has_phone_number"
                + " FROM data d JOIN contacts_view c ON c._id = d.contact_id"};
    }

    @Override
    String table(Uri uri) {
        String name = uri.getPathSegments().get(0);
        if (name.equals("contacts") || name.equals("raw_contacts")) return "contacts";
        if (name.equals("data")) return "data";
        throw new IllegalArgumentException("insert " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values.containsKey("raw_contact_id")) {
            values = new ContentValues(values);
            values.put("contact_id", values.getAsLong("raw_contact_id"));
            values.remove("raw_contact_id");
        }
        return super.insert(uri, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        List<String> path = uri.getPathSegments();
        String from = path.get(0).equals("contacts") ? "contacts_view" : path.get(0).equals("data") ? "data_view" : null;
        if (from == null || path.size() > 3) throw new IllegalArgumentException("query " + uri);
        String where = "1";
        List<String> args = new ArrayList<>();
        for (String part : path.subList(1, path.size())) {
            if (part.equals("phones") || part.equals("emails")) {
                where += " AND mimetype = ?";
                args.add(part.equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
            } else {
                where += " AND _id = ?";
                args.add(part);
            }
        }
        return select(from, where, args.toArray(new String[0]), projection, selection, selectionArgs, sort);
    }
}
