/*
 * Handles a pick in the QuickMenu all-apps dialog. When selectedIndex is 8, as set by the long
 * press on the home cell, it launches the app. Otherwise it writes the app into the chosen quick
 * slot and saves it.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class QuickMenuPickListener implements AdapterView.OnItemClickListener {

	final QuickMenu menu;

	QuickMenuPickListener(QuickMenu menu) {
		this.menu = menu;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// selected item
		ProgramInfo program1 = (ProgramInfo) menu.allItems.get(index);
		if (menu.selectedIndex == 8) {
			menu.startActivity(program1.intent);
			menu.allDialog.dismiss();
		} else {
			// selected slot
			ProgramInfo program2 = (ProgramInfo) menu.quickItems.get(menu.selectedIndex);
			// replace selected slot with selected item
			program2.label = program1.label;
			// This is a field-by-field copy into the existing slot object, so the label, icon and
			// intent objects are shared with the allItems entry.
			program2.icon = program1.icon;
			program2.intent = program1.intent;
			program2.className = program1.className;
			program2.packageName = program1.packageName;
			program2.flags = program1.flags;
			
			menu.quickGrid.invalidateViews();
			menu.allDialog.dismiss();
			// save the slot
			ClockRecord record = new ClockRecord();
			record.id = menu.selectedIndex;
			// The picture is 0 here, unlike QuickMenuSlotListener, which stores the 1-based list
			// position.
			record.picture = 0;
			record.title = program1.label.toString();
			record.name = program1.className;
			record.packageName = program1.packageName;
			menu.slots.updateShortcut(record);
		}
	}
}
