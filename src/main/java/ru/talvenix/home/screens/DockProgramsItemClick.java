/*
 * Handles a tap on a dock program slot. A filled slot launches its intent, adds the program to
 * recent apps and closes the screen. An empty slot, marked by an empty class name, opens the slot
 * picker for that position instead.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class DockProgramsItemClick implements AdapterView.OnItemClickListener
{
	final DockProgramsScreen screen;

	DockProgramsItemClick( DockProgramsScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		ProgramInfo info = (ProgramInfo) screen.dockItems.get( position );

		if( !"".equals( info.className ) )
		{
			try
			{
				screen.startActivity( info.intent );
				RecentAppsManager.getInstance().addRecentApp( info.label.toString(), info.packageName, info.className );
				screen.finish();
			}
			catch( Exception e )
			{
				// If the launch throws, a short error toast appears and the screen stays open. The
				// recent-app entry is not added because it comes after startActivity.
				Toast.makeText( screen.context, screen.getResources().getString( R.string.error_shortcut ), Toast.LENGTH_SHORT ).show();
			}
		}
		else
		{
			screen.showSlotPicker( position );
		}
	}
}
