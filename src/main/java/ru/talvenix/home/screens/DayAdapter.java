/*
 * Builds the 28 cells of a compact calendar grid: seven weekday names followed by three weeks of
 * day numbers chosen so that today falls inside them. The constructor runs fillGrid once. fillGrid
 * fills labels, flags the cells that show a neighbouring month in marked, and stores today's cell
 * index in today. getView only reads these three to set each cell's text and colours.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class DayAdapter extends BaseAdapter {

/**
 * After fillGrid this holds the grid index of today's cell (7 to 27), not the day of the month.
 */
private int today;

/**
 * True for day cells that show the previous or next month; fillGrid never sets indices 0 to 6,
 * which are the header.
 */
private boolean[] marked = new boolean[28];

LayoutInflater inflater;

/**
 * February is listed as 28; fillGrid substitutes 29 in leap years.
 */
private final int[] monthLengths = {
    31,
    28,
    31,
    30,
    31,
    30,
    31,
    31,
    30,
    31,
    30,
    31,
};

private List labels;

DayAdapter(LayoutInflater li) {
    inflater = li;
    fillGrid();
}

private void fillGrid() {

if (labels == null) {
    labels = new ArrayList(28);
}
else
    labels.clear();

Calendar c = Calendar.getInstance();

// The weekday_7 string leads when the week starts on Sunday, so the header columns match the
// offsets computed in finish below.
if (c.getFirstDayOfWeek() == Calendar.SUNDAY) {
labels.add(inflater.getContext().getString(R.string.weekday_7));
labels.add(inflater.getContext().getString(R.string.weekday_1));
labels.add(inflater.getContext().getString(R.string.weekday_2));
labels.add(inflater.getContext().getString(R.string.weekday_3));
labels.add(inflater.getContext().getString(R.string.weekday_4));
labels.add(inflater.getContext().getString(R.string.weekday_5));
labels.add(inflater.getContext().getString(R.string.weekday_6));
} else {
labels.add(inflater.getContext().getString(R.string.weekday_1));
labels.add(inflater.getContext().getString(R.string.weekday_2));
labels.add(inflater.getContext().getString(R.string.weekday_3));
labels.add(inflater.getContext().getString(R.string.weekday_4));
labels.add(inflater.getContext().getString(R.string.weekday_5));
labels.add(inflater.getContext().getString(R.string.weekday_6));
labels.add(inflater.getContext().getString(R.string.weekday_7));
}

today = c.get(Calendar.DATE);

GregorianCalendar gc = new GregorianCalendar(
	c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);

// Moves c to the first of the month so DAY_OF_WEEK gives the weekday the month starts on; gc is
// kept only for its isLeapYear test.
c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);

int startDay = c.get(Calendar.DAY_OF_WEEK);

int lines;

int index = 0;
int finish = 0;

// finish becomes the column of the 1st counted from the locale's first weekday, 0 to 6; for
// example, a month starting on Wednesday in a Monday-first locale gives 2.
if (c.getFirstDayOfWeek() == Calendar.SUNDAY) {
switch (startDay) {
case Calendar.SUNDAY:
	finish = 0;
	break;
case Calendar.MONDAY:
	finish = 1;
	break;
case Calendar.TUESDAY:
	finish = 2;
	break;
case Calendar.WEDNESDAY:
	finish = 3;
	break;
case Calendar.THURSDAY:
	finish = 4;
	break;
case Calendar.FRIDAY:
	finish = 5;
	break;
case Calendar.SATURDAY:
	finish = 6;
	break;
default:
	break;
}
} else {
switch (startDay) {
case Calendar.SUNDAY:
	finish = 6;
	break;
case Calendar.MONDAY:
	finish = 0;
	break;
case Calendar.TUESDAY:
	finish = 1;
	break;
case Calendar.WEDNESDAY:
	finish = 2;
	break;
case Calendar.THURSDAY:
	finish = 3;
	break;
case Calendar.FRIDAY:
	finish = 4;
	break;
case Calendar.SATURDAY:
	finish = 5;
	break;
default:
	break;
}
}

// index is today's 1-based position in a grid of the whole month. lines is the number of whole
// weeks to skip so that three weeks containing today remain: up to 14 skips none, up to 21 one, up
// to 28 two, and beyond that three.
index = today + finish;

if (index <= 28) {
	if (index > 21) {
		lines = 2;
	} else {
		if (index > 14) {
			lines = 1;
		} else {
			lines = 0;
		}
	}
} else {
	lines = 3;
}

today = today + finish + 7 - 1 - (lines * 7);

// Leading cells come from the previous month only when the first week is shown and the 1st is not
// in column 0. Here len is that month's length, with January falling back to December's 31.
if (lines == 0 && finish > 0) {
	// previous month(s)
	
	int len;
	
	if (c.get(Calendar.MONTH) == 0) {
		len = 31;
	} else {
		if (c.get(Calendar.MONTH) == 2 && gc.isLeapYear(c.get(Calendar.YEAR))) {
			len = 29;
		} else {
			len = monthLengths[c.get(Calendar.MONTH) - 1];
		}
	}
	
	// Fills the 21 day cells: the first finish cells count up to the previous month's last day and
	// are marked, and the rest restart at 1. For example, finish 3 and len 30 give 28, 29, 30, 1,
	// 2 and so on.
	for (index = 0 ; index < (27 - 6) ; index++) {
		if ((len - finish + index) < len) {
			String label = "" + (len - finish + index + 1);
			labels.add(label);
			marked[index + 7] = true;
		} else {
			String label = "" + (index - finish + 1);
			labels.add(label);
		}
	}
} else {
	// this month(s)
	
	int len = lines * 7 + 1 - finish;
	int max = monthLengths[c.get(Calendar.MONTH)];
	
	if (c.get(Calendar.MONTH) == 1) {
		if (gc.isLeapYear(c.get(Calendar.YEAR))) max = 29;
	} else {
		max = monthLengths[c.get(Calendar.MONTH)];
	}
	for (index = 0 ; index < (27 - 6) ; index++) {
		// Numbers past max wrap to 1, 2 and so on of the next month and are marked; for example,
		// max 30 and len 22 give 30, then 1 at index 9.
		if (len + index > max) {
			String label = "" + (len + index - max);
			labels.add(label);
			marked[index + 7] = true;
		} else {
			String label = "" + (len + index);
			labels.add(label);
		}
	}
}

}

public final int getCount() {
	return (28);
}

public final Object getItem(int position) {
	return (null);
}

public final long getItemId(int position) {
	return (position);
}

/**
 * Reuses convertView when one is given. Header cells get green text, marked cells a dim green,
 * today's cell dark text on a light background, and other days white text. The day branches reset
 * the background because a recycled view may still carry today's highlight.
 */
public final View getView(int position, View convertView,
	ViewGroup parent) {

View item = convertView;

if (item == null) {
	item = inflater.inflate(R.layout.month_item, parent, false);
}

TextView dateLabel = (TextView) item.findViewById(R.id.textMonthDay);
dateLabel.setText((CharSequence) labels.get(position));

if (position < 7) {
	dateLabel.setTextColor(0xFF00A050);
} else {
	if (marked[position]) {
		dateLabel.setTextColor(0xFF004824);
		item.setBackgroundColor(0x00000000);
	} else {
		if (position == today) {
			dateLabel.setTextColor(0xFF002010);
			item.setBackgroundColor(0xFFF0F0F0);
		} else {
			dateLabel.setTextColor(0xFFFFFFFF);
			item.setBackgroundColor(0x00000000);
		}
	}
}

return (item);
}

}
