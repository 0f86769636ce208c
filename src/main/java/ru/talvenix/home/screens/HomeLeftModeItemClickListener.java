/*
 * Applies the display mode chosen from the mode list to the slot being edited in HomeLeftSettings,
 * updating that slot's label, its icon and a stored mode code, then dismisses the dialog. Slots 1
 * and 2 offer clock, calendar or a fallback choice, and a selected value of 4 offers a list or the
 * fallback. Calendar is refused with a warning when the other of slots 1 and 2 already shows it.
 */
package ru.talvenix.home.screens;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class HomeLeftModeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeLeftSettings settings;

    HomeLeftModeItemClickListener(HomeLeftSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        final int i = position;
        switch (this.settings.selected) {
            case 1:
                // Position 0 picks the clock (code 2), position 1 the calendar (code 4), and any
                // other position the fallback (code 1).
                switch (i) {
                    case 0:
                        this.settings.mode1Text.setText(v.getResources().getString(R.string.left_3));
                        this.settings.mode1Icon.setImageResource(R.drawable.left_clock);
                        this.settings.mode1 = 2;
                        break;
                    case 1:
                        // only one slot may show the calendar
                        if (this.settings.mode2 == 4) {
                            // The warning only offers a close button, and because of the break
                            // below, the slot's label, icon and mode stay as they were.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.settings.context);
                            builder.setTitle(R.string.left_4);
                            builder.setMessage(R.string.calendar_warning);
                            builder.setIcon(this.settings.getResources().getDrawable(R.drawable.left_calendar));
                            builder.setCancelable(true);
                            builder.setNegativeButton(R.string.close, null);
                            builder.show();
                            break;
                        }
                        this.settings.mode1Text.setText(v.getResources().getString(R.string.left_4));
                        this.settings.mode1Icon.setImageResource(R.drawable.left_calendar);
                        this.settings.mode1 = 4;
                        break;
                    default:
                        this.settings.mode1Text.setText(v.getResources().getString(R.string.left_2));
                        this.settings.mode1Icon.setImageResource(R.drawable.mode_4);
                        this.settings.mode1 = 1;
                        break;
                }
                break;
            case 2:
                // Same mapping as slot 1, with the calendar check made against mode1 instead of
                // mode2.
                switch (i) {
                    case 0:
                        this.settings.mode2Text.setText(v.getResources().getString(R.string.left_3));
                        this.settings.mode2Icon.setImageResource(R.drawable.left_clock);
                        this.settings.mode2 = 2;
                        break;
                    case 1:
                        if (this.settings.mode1 == 4) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.settings.context);
                            builder2.setTitle(R.string.left_4);
                            builder2.setMessage(R.string.calendar_warning);
                            builder2.setIcon(this.settings.getResources().getDrawable(R.drawable.left_calendar));
                            builder2.setCancelable(true);
                            builder2.setNegativeButton(R.string.close, null);
                            builder2.show();
                            break;
                        }
                        this.settings.mode2Text.setText(v.getResources().getString(R.string.left_4));
                        this.settings.mode2Icon.setImageResource(R.drawable.left_calendar);
                        this.settings.mode2 = 4;
                        break;
                    default:
                        this.settings.mode2Text.setText(v.getResources().getString(R.string.left_2));
                        this.settings.mode2Icon.setImageResource(R.drawable.mode_4);
                        this.settings.mode2 = 1;
                        break;
                }
                break;
            case 4:
                // Position 0 selects the list (code 7); any other position selects the fallback
                // (code 1).
                switch (i) {
                    case 0:
                        this.settings.mode4Text.setText(v.getResources().getString(R.string.left_1));
                        this.settings.mode4Icon.setImageResource(R.drawable.left_list);
                        this.settings.mode3 = 7;
                        break;
                    default:
                        this.settings.mode4Text.setText(v.getResources().getString(R.string.left_2));
                        this.settings.mode4Icon.setImageResource(R.drawable.mode_4);
                        this.settings.mode3 = 1;
                        break;
                }
                break;
        }
        // A selected value other than 1, 2 or 4 makes no change; the dialog closes in every case.
        this.settings.dialog.dismiss();
    }
}
