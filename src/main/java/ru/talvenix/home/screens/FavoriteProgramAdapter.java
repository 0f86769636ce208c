/*
 * Builds grid cells for favorite slots from ProgramInfo entries, showing the label and either the
 * app's icon or an add placeholder. A slot whose className is the empty string counts as
 * unassigned. The favorites click listeners use the same test to decide between launching an app
 * and opening the program picker.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class FavoriteProgramAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;
	
	FavoriteProgramAdapter(LayoutInflater inflater, ArrayList items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    if (convertView == null) {
	    	convertView = inflater.inflate(R.layout.favorite_program_item, parent, false);
	    }
	    ProgramInfo p = (ProgramInfo) getItem(position);
	    ((TextView) convertView.findViewById(R.id.textFavoriteProgram)).setText(p.label);
	    // Both branches set the image, so a recycled cell never keeps the previous slot's icon.
	    if(!"".equals(p.className))
	    	((ImageView) convertView.findViewById(R.id.imgFavoriteProgram)).setImageDrawable(p.icon);
	    else
	    	((ImageView) convertView.findViewById(R.id.imgFavoriteProgram)).setImageResource(R.drawable.attention_add);
	    return convertView;
	}

}
