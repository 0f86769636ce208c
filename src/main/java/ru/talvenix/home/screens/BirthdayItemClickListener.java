/*
 * Opens the contacts app on the tapped entry of the screen's soonBirthdays list, appending the
 * entry's packageName to the Contacts content URI as the contact id. Entries whose kind is 0
 * ignore the tap.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

final class BirthdayItemClickListener implements AdapterView.OnItemClickListener
{
    final BirthdayScreen screen;

    BirthdayItemClickListener(BirthdayScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list position is used directly as the index into soonBirthdays, so the list view
        // must show those entries in the same order.
        ItemInfo item = (ItemInfo) screen.soonBirthdays.get(position);
        if (item.kind!=0)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(item.packageName));
            intent.setData(uri);
            screen.startActivity(intent);
        }
    }
}
