/*
 * Supplies the size-choice grid, one checker row per size from rowStart and colStart up to 4, each
 * labelled "r x c". The constructor builds the labels row by row and counts the index of the
 * current packed size, which getView marks with the checker icon. getCount gives the entry count
 * from a fixed table.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SizeGridAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	/**
	 * Index of the label that matches sel. If nothing matches, it ends equal to the label count
	 * and no row is checked.
	 */
	int selected = 0;
	int rowStart, colStart;
	private List labels;

	SizeGridAdapter(LayoutInflater inf, int rs, int cs, int sel)
	{
		inflater = inf;
		rowStart = rs;
		colStart = cs;

		// Selected size is packed as rows in the high nibble and columns in the low nibble
		int selr = (sel >> 4) & 0x0F;
		int selc = sel & 0x0F;

		// While finished is true, every label before the match is counted. For example, sel 0x33
		// with starts 2 and 2 passes 2x2, 2x3, 2x4 and 3x2, so selected becomes 4.
		boolean finished = true;

		if ( labels==null ) labels = new ArrayList();

		for(int r = rowStart; r < 5; r++)
			for(int c = colStart; c < 5; c++)
			{
				String label = r + "x" + c;
				labels.add(label);
				if ((r == selr) && (c == selc)) finished = false;
				else if (finished) selected++;
			}
	}

	public final int getCount()
	{
		// Yields (5 - rowStart) times (5 - colStart). Any rowStart below 3 is treated as 2 and any
		// colStart below 2 as 1. For example, rowStart 3 with colStart 2 returns 6.
		if (rowStart == 4)
		{
			if (colStart == 4)
				return 1;
			else if (colStart == 3)
				return 2;
			else if (colStart == 2)
				return 3;
			else return 4;
		}
		else if (rowStart == 3)
		{
			if (colStart == 4)
				return 2;
			else if (colStart == 3)
				return 4;
			else if (colStart == 2)
				return 6;
			else return 8;
		}
		else
		{
			if (colStart == 4)
				return 3;
			else if (colStart == 3)
				return 6;
			else if (colStart == 2)
				return 9;
			else return 12;
		}
	}

	public final Object getItem(int position)
	{
		// Items carry no data beyond their position.
		return position;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.checker_item, parent, false);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.checkerItemText);
		tv.setText(convertView.getResources().getString(R.string.size) + " " + (String) labels.get(position));

		// Both branches set the icon, because a recycled view keeps the image of the row it last
		// showed.
		if (position == selected)
		{
			ImageView icon = (ImageView) convertView.findViewById(R.id.checkerItemIcon);
			icon.setImageResource(R.drawable.checker);
		}
		else
		{
			ImageView icon = (ImageView) convertView.findViewById(R.id.checkerItemIcon);
			icon.setImageResource(R.drawable.icon_transparent);
		}

		return convertView;
	}
}
