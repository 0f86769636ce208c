/*
 * Lists count rows labelled with 1-based numbers, so a count of 31 shows 1 to 31.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class NumberAdapter extends BaseAdapter {
    int count;
    LayoutInflater inflater;

    NumberAdapter(LayoutInflater i, int c) {
        this.inflater = i;
        this.count = c;
    }

    @Override
    public final int getCount() {
        return count;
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
        if (view == null) {
            // The inflated root is cast straight to TextView below, so character_item must have a
            // TextView as its root.
            view = inflater.inflate(R.layout.character_item, parent, false);
        }
        ((TextView) view).setText(String.valueOf(pos + 1));
        return view;
    }
}
