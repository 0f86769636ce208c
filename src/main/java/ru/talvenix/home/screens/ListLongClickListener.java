/*
 * Any long press on a list item opens the fragment's action picker, whatever the position. It
 * returns true so the item click does not also fire.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class ListLongClickListener implements AdapterView.OnItemLongClickListener {
    final LeftHomeFragment owner;

    ListLongClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.showActionPicker();
        return true;
    }
}
