/*
 * Builds the 15 cells of the quick menu grid from a list of quick slots plus fixed entries. Each
 * grid position is turned into a logical item number from 0 to 14, which picks the cell layout and
 * its content. QuickMenuItemClickListener and QuickMenuItemLongClickListener use the same
 * numbering, so all three must change together. Logical items 0 to 3 show items entries 4 to 7,
 * logical items 5 to 8 show entries 0 to 3, and the rest are fixed cells.
 */
package ru.talvenix.home.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public final class QuickMenuAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList items;
	/**
	 * In mode 0 the cells are reordered by the table in getView. In any other mode, logical items
	 * are shown in grid order.
	 */
	int mode;

	QuickMenuAdapter(Context context, ArrayList items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		// The count is fixed at 15 whatever the size of items. The items list needs at least eight
		// entries, because logical items 0 to 8 read indexes 0 to 7.
		return 15;
	}

	public final Object getItem(int position) {
		return 0;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		// map the grid position to the menu item in mode 0
		if (mode == 0) {
			// Mode 0 transposes a five-row, three-column logical layout: logical = (2 - p % 3) * 5
			// + p / 3. For p = 4 this gives (2 - 1) * 5 + 1 = 6. Every position from 0 to 14 is
			// listed, so default is reached only by positions beyond getCount.
			switch (position) {
				case 0:
					position = 10;
					break;
				case 1:
					position = 5;
					break;
				case 2:
					position = 0;
					break;
				case 3:
					position = 11;
					break;
				case 4:
					position = 6;
					break;
				case 5:
					position = 1;
					break;
				case 6:
					position = 12;
					break;
				case 7:
					position = 7;
					break;
				case 8:
					position = 2;
					break;
				case 9:
					position = 13;
					break;
				case 10:
					position = 8;
					break;
				case 11:
					position = 3;
					break;
				case 12:
					position = 14;
					break;
				case 13:
					position = 9;
					break;
				case 14:
					position = 4;
					break;
				default:
					position = 0;
			}
		}
		// inflate different layouts depending on the item position
		View view;
		// Layout by logical item: 10 gets today, 13 gets clock, 11, 12 and 14 get dark, 5 to 9 get
		// medium, and 0 to 4 get light. A fresh view is inflated on every call, and convertView is
		// not reused.
		if (position == 10) {
			view = inflater.inflate(R.layout.quick_menu_today, parent, false);
			// put the current date
			Calendar calendar = Calendar.getInstance();
			// Day of the month as text; for example, 7 becomes 7.
			String date = calendar.get(Calendar.DATE) + "";
			TextView textDay = (TextView) view.findViewById(R.id.textQuickMenuDay);
			textDay.setText(date);
			int month = calendar.get(Calendar.MONTH);
			TextView textMonth = (TextView) view.findViewById(R.id.textQuickMenuMonth);
			// Calendar.MONTH is zero-based, so 0 picks month_01 and 11 picks month_12.
			switch (month) {
				case 0:
					textMonth.setText(R.string.month_01);
					break;

				case 1:
					textMonth.setText(R.string.month_02);
					break;

				case 2:
					textMonth.setText(R.string.month_03);
					break;

				case 3:
					textMonth.setText(R.string.month_04);
					break;

				case 4:
					textMonth.setText(R.string.month_05);
					break;

				case 5:
					textMonth.setText(R.string.month_06);
					break;

				case 6:
					textMonth.setText(R.string.month_07);
					break;

				case 7:
					textMonth.setText(R.string.month_08);
					break;

				case 8:
					textMonth.setText(R.string.month_09);
					break;

				case 9:
					textMonth.setText(R.string.month_10);
					break;

				case 10:
					textMonth.setText(R.string.month_11);
					break;

				case 11:
					textMonth.setText(R.string.month_12);
					break;
			}
		} else if (position == 13) {
			view = inflater.inflate(R.layout.quick_menu_clock, parent, false);
		} else if (position > 9) {
			view = inflater.inflate(R.layout.quick_menu_dark, parent, false);
		} else if (position > 4) {
			view = inflater.inflate(R.layout.quick_menu_medium, parent, false);
		} else {
			view = inflater.inflate(R.layout.quick_menu_light, parent, false);
		}
		// put the icon, text or custom image, depending on the item position
		ProgramInfo program;
		// Items 10 and 13 get no content here: the today cell was filled above, and the clock
		// layout is left as inflated.
		switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
				// Logical items 0 to 3 show slots 4 to 7; for example, item 2 shows items.get(6).
				program = (ProgramInfo) items.get(position + 4);
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(program.label);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageDrawable(program.icon);
				break;

			case 4:
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(R.string.favorites);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageResource(R.drawable.quick_star);
				break;

			case 5:
			case 6:
			case 7:
			case 8:
				// Logical items 5 to 8 show slots 0 to 3; for example, item 5 shows items.get(0).
				program = (ProgramInfo) items.get(position - 5);
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(program.label);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageDrawable(program.icon);
				break;

			case 9:
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(R.string.programs);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageResource(R.drawable.quick_menu);
				break;
				
			case 11:
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(R.string.home);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageResource(R.drawable.quick_home);
				break;
				
			case 12:
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(R.string.rotate);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageResource(R.drawable.quick_rotate);
				break;

			case 14:
				((TextView) view.findViewById(R.id.textQuickMenu)).setText(R.string.phone);
				((ImageView) view.findViewById(R.id.imgQuickMenu)).setImageResource(R.drawable.quick_phone);
				break;
		}

		return view;
	}
}
