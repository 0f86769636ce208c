/*
 * Backs a list of installed programs: each row shows the label and icon of one ProgramInfo taken
 * from a list supplied by the caller. The adapter keeps the caller's list reference and never
 * copies it, so the list contents decide what is shown.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AllProgramsAdapter extends BaseAdapter {

    LayoutInflater inflater;

    /**
     * Raw list, so every element must be a ProgramInfo or the cast in getView throws
     * ClassCastException.
     */
    ArrayList items;

    /**
     * Keeps the caller's list itself, so later edits to it show up only after the hosting view
     * asks for rows again, for example after notifyDataSetChanged.
     */
    AllProgramsAdapter(LayoutInflater inflater, ArrayList array) {
        this.inflater = inflater;
        items = array;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one and inflates a fresh row only when none
        // is given; parent is passed with attachToRoot false, so the list view adds the row
        // itself.
        View root = convertView;
        if (root == null) {
            root = inflater.inflate(R.layout.all_programs_item, parent, false);
        }
        ProgramInfo info = (ProgramInfo) getItem(position);
        TextView txt = (TextView) root.findViewById(R.id.textAllPrograms);
        txt.setText(info.label);
        ImageView img = (ImageView) root.findViewById(R.id.imgAllPrograms);
        img.setImageDrawable(info.icon);
        return root;
    } // getView()

}
