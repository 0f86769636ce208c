/*
 * Provides the five clock style choices for a list or dialog, each row showing a title and a small
 * preview icon from resources. The row position is the item and its id, so the order of the switch
 * cases is what the chosen index means.
 */
package ru.talvenix.home.screens;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ClockStyleAdapter extends BaseAdapter {

    LayoutInflater inflater;

    ClockStyleAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final int getCount() {
        // A fixed count of five rows: positions 0 to 3 have their own cases and position 4 is
        // served by the default branch.
        return 5;
    }

    @Override
    public final Object getItem(int index) {
        // The item is the position itself, boxed as an Integer, so a click handler gets the style
        // index directly.
        return index;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if (root == null) {
            root = inflater.inflate(R.layout.clock_item, parent, false);
        }

        TextView txtTitle = (TextView) root.findViewById(R.id.clockItemText);
        ImageView iconTitle = (ImageView) root.findViewById(R.id.clockItemIcon);

        final Resources res = root.getResources();

        // Reuses a recycled row when one is given and only replaces its text and icon, so every
        // branch must set both views or stale content would remain.
        switch (position) {
            case 0: {
                txtTitle.setText(res.getString(R.string.clock_default));
                iconTitle.setImageDrawable(res.getDrawable(R.drawable.clock_mini));
                break;
            }
            case 1: {
                txtTitle.setText(res.getString(R.string.clock_roman));
                iconTitle.setImageDrawable(res.getDrawable(R.drawable.roman_mini));
                break;
            }
            case 2: {
                txtTitle.setText(res.getString(R.string.clock_quadro));
                iconTitle.setImageDrawable(res.getDrawable(R.drawable.quadro_mini));
                break;
            }
            case 3: {
                txtTitle.setText(res.getString(R.string.clock_round));
                iconTitle.setImageDrawable(res.getDrawable(R.drawable.round_mini));
                break;
            }
            // Position 4 and anything beyond it show the simple style.
            default: {
                txtTitle.setText(res.getString(R.string.clock_simple));
                iconTitle.setImageDrawable(res.getDrawable(R.drawable.simple_mini));
                break;
            }
        }

        return root;
    } // getView()

}
