/*
 * A long press on any list item opens MenuScreen with menu code 6, whatever the position. It
 * starts through the activity with request code 97, so the activity's onActivityResult receives
 * the choice.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MenuLongClickListener implements AdapterView.OnItemLongClickListener {
    final LeftHomeFragment owner;

    MenuLongClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        Intent intent = new Intent(owner.getActivity().getBaseContext(), MenuScreen.class);
        intent.putExtra("menu", 6);
        owner.getActivity().startActivityForResult(intent, 97);
        return true;
    }
}
