/*
 * Applies a dial chosen from the picker to the slot in pendingTarget. Target 1 updates the clock
 * face and target 2 the month face; each is redrawn and saved with saveClockType. Any other
 * target, or a missing face, only closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class WidgetPickItemClickListener implements AdapterView.OnItemClickListener {
    final LeftHomeFragment owner;

    WidgetPickItemClickListener(LeftHomeFragment f) {
        owner = f;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (owner.pendingTarget == 1) {
            if (owner.clockFace != null) {
                owner.setClockDial(owner.clockFace, pos);
                LeftHomeFragment.updateClockHands(owner.clockFace);
                owner.saveClockType(pos, 1);
            }
        } else if (owner.pendingTarget == 2 && owner.monthClockFace != null) {
            owner.setClockDial(owner.monthClockFace, pos);
            LeftHomeFragment.updateClockHands(owner.monthClockFace);
            owner.saveClockType(pos, 2);
        }
        owner.dialog.dismiss();
    }
}
