/*
 * Handles a pick from the system action list in the dock bar editor. The tapped position plus one
 * becomes both the entry type and the picture id, since type 0 is reserved for app entries. A
 * matching dock picture and label are shown before the dialog closes.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class DockbarTypeItemClick implements AdapterView.OnItemClickListener
{
	final DockbarEdit editor;

	DockbarTypeItemClick( DockbarEdit editor )
	{
		this.editor = editor;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// For example, position 2 gives type and picture 3 and shows the settings picture with the
		// third label. The class name and package are left unchanged here.
		editor.itemType = position + 1;
		editor.pictureId = position + 1;

		switch( position )
		{
			case 0:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_phone ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_1 ) );
			}
			break;

			case 1:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_office ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_2 ) );
			}
			break;

			case 2:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_settings ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_3 ) );
			}
			break;

			case 3:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_menu ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_4 ) );
			}
			break;

			case 4:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_home ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_5 ) );
			}
			break;

			case 5:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_telephone ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_6 ) );
			}
			break;

			case 6:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_star ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_7 ) );
			}
			break;

			// Position 7 and beyond share the widget picture and label but still store position
			// plus one, so position 7 gives type 8.
			default:
			{
				editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_widget ) );
				editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_8 ) );
			}
			break;
		}

		editor.dialog.dismiss();
	}
}
