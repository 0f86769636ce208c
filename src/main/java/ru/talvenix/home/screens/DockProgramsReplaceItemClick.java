/*
 * Replaces the program in the selected dock slot with the app tapped in the picker. It copies the
 * app's fields into the in-memory slot, redraws the list, closes the dialog and writes the choice
 * to the dock apps table.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class DockProgramsReplaceItemClick implements AdapterView.OnItemClickListener
{
	final DockProgramsScreen screen;

	DockProgramsReplaceItemClick( DockProgramsScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		ProgramInfo appInfo = (ProgramInfo) screen.appList.get( position );
		// selectedSlot must already be set. It indexes dockItems and is also the database row id.
		ProgramInfo item = (ProgramInfo) screen.dockItems.get( screen.selectedSlot );
		item.label = appInfo.label;
		item.icon = appInfo.icon;
		item.intent = appInfo.intent;
		item.className = appInfo.className;
		item.packageName = appInfo.packageName;
		screen.dockItems.set( screen.selectedSlot, item );
		screen.dockList.invalidateViews();
		screen.dialog.dismiss();
		ClockRecord record = new ClockRecord();
		record.id = screen.selectedSlot;
		// The picture is stored as 0, like the seeded rows, and the class name goes into the name
		// column.
		record.picture = 0;
		record.title = appInfo.label.toString();
		record.name = appInfo.className;
		record.packageName = appInfo.packageName;
		screen.dockStore.updateDockApp( record );
	}
}
