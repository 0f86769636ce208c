/*
 * A long press on the clockWidget, monthWidget or leftWidget slot records target 1, 2 or 3 in
 * pendingTarget. It then opens MenuWidget with that slot's scale under request code 98, 99 or 100,
 * so each result can be told apart. Other views do nothing, yet the press is still consumed.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class WidgetSlotLongClickListener implements View.OnLongClickListener {
    final LeftHomeFragment owner;

    WidgetSlotLongClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final boolean onLongClick(View view) {
        Intent intent;
        if (view == owner.clockWidget) {
            owner.pendingTarget = 1;
            intent = new Intent(owner.getActivity().getBaseContext(), MenuWidget.class);
            intent.putExtra("scale", owner.clockScale);
            // Started through the activity, so the result goes to the activity's onActivityResult.
            owner.getActivity().startActivityForResult(intent, 98);
        } else if (view == owner.monthWidget) {
            owner.pendingTarget = 2;
            intent = new Intent(owner.getActivity().getBaseContext(), MenuWidget.class);
            intent.putExtra("scale", owner.monthScale);
            owner.getActivity().startActivityForResult(intent, 99);
        } else if (view == owner.leftWidget) {
            owner.pendingTarget = 3;
            intent = new Intent(owner.getActivity().getBaseContext(), MenuWidget.class);
            intent.putExtra("scale", owner.leftScale);
            owner.getActivity().startActivityForResult(intent, 100);
        }
        return true;
    }
}
