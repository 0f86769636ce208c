/*
 * Handles clicks on HomeRightFragment. A tap on one of the four blank pages stores that slot, from
 * 1 to 4, in pendingSlot and opens the widget picker. A tap on the panel title opens
 * HomeRightSettings with the current colours and modes.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class RightPanelClickListener implements View.OnClickListener {
    final HomeRightFragment panel;

    RightPanelClickListener(HomeRightFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Blank pages are matched by object identity against the fragment's fields, not by view
        // id.
        if (v == this.panel.blankPage1) {
            this.panel.pendingSlot = 1;
            this.panel.pickWidget();
        } else if (v == this.panel.blankPage2) {
            this.panel.pendingSlot = 2;
            this.panel.pickWidget();
        } else if (v == this.panel.blankPage3) {
            this.panel.pendingSlot = 3;
            this.panel.pickWidget();
        } else if (v == this.panel.blankPage4) {
            this.panel.pendingSlot = 4;
            this.panel.pickWidget();
        } else {
            switch (v.getId()) {
                case R.id.home_right_title:
                    Intent intent = new Intent(this.panel.getActivity().getBaseContext(), HomeRightSettings.class);
                    intent.putExtra("color1", this.panel.color1);
                    intent.putExtra("color2", this.panel.color2);
                    intent.putExtra("mode1", this.panel.mode1);
                    intent.putExtra("mode2", this.panel.mode2);
                    // Started from the activity with request code 35, so the result goes to the
                    // activity's onActivityResult and not the fragment's.
                    this.panel.getActivity().startActivityForResult(intent, 35);
                    return;
                default:
                    return;
            }
        }
    }
}
