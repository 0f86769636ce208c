/*
 * Long press on a dock program slot. A filled slot remembers its position and opens menu 3 for a
 * result under request 64. An empty slot opens the slot picker instead.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DockProgramsItemLongClick implements AdapterView.OnItemLongClickListener
{
	final DockProgramsScreen screen;

	DockProgramsItemLongClick( DockProgramsScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
	{
		ProgramInfo info = (ProgramInfo) screen.dockItems.get( position );

		if( !"".equals( info.className ) )
		{
			// Stored before the menu opens, so the replace dialog later knows which slot to
			// overwrite.
			screen.selectedSlot = position;
			Intent intent = new Intent( screen.getBaseContext(), MenuScreen.class );
			intent.putExtra( "menu", 3 );
			screen.startActivityForResult( intent, 64 );
		}
		else
		{
			screen.showSlotPicker( position );
		}

		return true;
	}
}
