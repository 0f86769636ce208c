/*
 * Supplies the rows of a short list whose length and contents depend on an integer mode fixed at
 * construction. Mode 0 gives three rows and any other mode gives two. getView reuses a passed-in
 * row view or inflates one, then sets its text and icon from string and drawable resources chosen
 * by mode and position. Items carry no data of their own, so getItem and getItemId simply echo the
 * position.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class HomeLeftModeAdapter extends BaseAdapter {
    HomeLeftModeAdapter(LayoutInflater i, int m) {
        this.inflater = i;
        this.mode = m;
    }
    
    @Override
    public final int getCount() {
        // The count defaults to two rows; only mode 0 adds a third.
        int r = 2;
        switch (this.mode) {
            case 0:
                r = 3;
                break;
        }
        return r;
    }
    
    @Override
    public final Object getItem(int position) {
        return position;
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is and only a null view is inflated, so every branch below
        // must set both text and icon to overwrite what a previous row left.
        if (view == null) view = this.inflater.inflate(R.layout.apps_list_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.textAppsList);
        ImageView icon = (ImageView) view.findViewById(R.id.imgAppsList);
        switch (this.mode) {
            case 0:
                switch (position) {
                    case 0:
                        text.setText(
                                view.getResources().getString(R.string.left_3));
                        icon.setImageResource(R.drawable.left_clock);
                        break;
                    case 1:
                        text.setText(
                                view.getResources().getString(R.string.left_4));
                        icon.setImageResource(R.drawable.left_calendar);
                        break;
                    // In mode 0, position 2 lands here.
                    default:
                        text.setText(
                                view.getResources().getString(R.string.left_2));
                        icon.setImageResource(R.drawable.mode_4);
                        break;
                }
                break;
            // Mode 1 renders the same two rows as the default branch: position 0 gets left_1 with
            // the list icon, and later positions get left_2 with mode_4.
            case 1:
                switch (position) {
                    case 0:
                        text.setText(
                                view.getResources().getString(R.string.left_1));
                        icon.setImageResource(R.drawable.left_list);
                        break;
                    default:
                        text.setText(
                                view.getResources().getString(R.string.left_2));
                        icon.setImageResource(R.drawable.mode_4);
                        break;
                }
                break;
            default:
                switch (position) {
                    case 0:
                        text.setText(
                                view.getResources().getString(R.string.left_1));
                        icon.setImageResource(R.drawable.left_list);
                        break;
                    default:
                        text.setText(
                                view.getResources().getString(R.string.left_2));
                        icon.setImageResource(R.drawable.mode_4);
                        break;
                }
                break;
        }
        return view;
    }
    
    LayoutInflater inflater;
    
    /**
     * This one value picks both the row count in getCount and the row contents in getView. It is
     * set only in the constructor.
     */
    int mode;
}
