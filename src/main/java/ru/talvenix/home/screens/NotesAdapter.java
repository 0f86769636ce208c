/*
 * Shows a list of Note objects, each inflated from note_item, with its text size chosen by the
 * note's font value. The constructor keeps the caller's list itself, not a copy, so the caller's
 * changes appear after the adapter is refreshed.
 */
package ru.talvenix.home.screens;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class NotesAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    ArrayList<Note> items;

    NotesAdapter(LayoutInflater inflaterPrm, ArrayList<Note> notes)
    {
        inflater = inflaterPrm;
        items = notes;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // The item is looked up by position, so positions must stay within the stored list's size.
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is the list position, not Note.id.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View note = convertView;
        // A recycled view is reused, and a new one is inflated only when none is passed in.
        if (note==null) note = inflater.inflate(R.layout.note_item, parent, false);
        Note item = (Note) getItem(position);
        TextView text = (TextView) note.findViewById(R.id.noteItemText);
        text.setText(item.text);
        // Font 0, 1 and 2 give 16, 18 and 20 dp. Any other value falls back to 18 dp, the same
        // size as 1.
        switch (item.font)
        {
            case 0:
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                break;
            case 1:
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                break;
            case 2:
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                break;
            default:
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                break;
        }
        return note;
    }
}
