package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One month of the year calendar: six week rows of day numbers. The month array is kept by
 * reference (index 0 = DAY_OF_WEEK of the 1st, index 1 = days in month) and read on every getView,
 * so a new year shows after invalidateViews.
 */
public final class YearGridAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int[] info;

	YearGridAdapter(LayoutInflater inflater, int[] info) {
		this.inflater = inflater;
		this.info = info;
	}

	/**
	 * Fixed at 42 cells, enough for any month whatever its first weekday.
	 */
	@Override
	public final int getCount() { return 42; }
	@Override
	public final Object getItem(int position) { return position; }
	@Override
	public final long getItemId(int position) { return position; }

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.month_item, parent, false);
		// Empty cells before the 1st, counted from the locale's first weekday as the layouts are.
		int offset = (info[0] - Calendar.getInstance().getFirstDayOfWeek() + 7) % 7;
		int day = position - offset + 1;
		((TextView) view.findViewById(R.id.textMonthDay)).setText(day >= 1 && day <= info[1] ? "" + day : "");
		return view;
	}
}
