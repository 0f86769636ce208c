/*
 * Writes the app picked in the all-apps dialog into quick slot selectedIndex, redraws the grid and
 * saves the slot through menu.slots. Unlike QuickMenuPickListener, it has no launch case for
 * selectedIndex 8.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class QuickMenuSlotListener implements AdapterView.OnItemClickListener {

	final QuickMenu menu;

	QuickMenuSlotListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// selected item
		ProgramInfo program1 = (ProgramInfo) menu.allItems.get(index);
		// selected slot
		ProgramInfo program2 = (ProgramInfo) menu.quickItems.get(menu.selectedIndex);
		// replace selected slot with selected item
		program2.label = program1.label;
		program2.icon = program1.icon;
		program2.intent = program1.intent;
		program2.className = program1.className;
		program2.packageName = program1.packageName;
		program2.flags = program1.flags;
		
		// The redraw comes after the copy so that the grid shows the new label and icon.
		menu.quickGrid.invalidateViews();
		menu.allDialog.dismiss();
		// save the slot
		ClockRecord record = new ClockRecord();
		record.id = menu.selectedIndex;
		// Stores the 1-based position in allItems; for example, the first entry gives 1.
		record.picture = index + 1;
		record.title = program1.label.toString();
		record.name = program1.className;
		record.packageName = program1.packageName;
		menu.slots.updateShortcut(record);
	}
}
