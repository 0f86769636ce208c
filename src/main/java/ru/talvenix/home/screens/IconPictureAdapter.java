/*
 * Supplies a fixed grid of 60 pictures, where each position from 0 to 59 shows the drawable that
 * IconTable.getIconRes returns for it.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class IconPictureAdapter extends BaseAdapter {
    LayoutInflater inflater;

    IconPictureAdapter(LayoutInflater i) {
        this.inflater = i;
    }

    @Override
    public final int getCount() {
        // The count is fixed, so the grid asks getView for exactly positions 0 to 59 and
        // IconTable.getIconRes must accept each of them.
        return 60;
    }

    @Override
    public final Object getItem(int pos) {
        return pos;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only its image is replaced below, so every path sets
        // the drawable.
        if (view == null) {
            view = inflater.inflate(R.layout.picture_item, parent, false);
        }
        Drawable res = this.inflater.getContext().getResources().getDrawable(IconTable.getIconRes(pos));
        ((ImageView) view.findViewById(R.id.imgPictureItem)).setImageDrawable(res);
        return view;
    }
}
