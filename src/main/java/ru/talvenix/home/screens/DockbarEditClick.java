package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Handles the dock item editor buttons. It returns the chosen type, picture and app to the caller,
 * or cancels.
 */
final class DockbarEditClick implements View.OnClickListener
{
	final DockbarEdit editor;

	DockbarEditClick( DockbarEdit editor )
	{
		this.editor = editor;
	}

	@Override
	public final void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.dockbarEditTransparent:
			{
				editor.setResult( Activity.RESULT_CANCELED, null );
				editor.finish();
			}
			break;

			case R.id.dockbarEditTypeSetting:
			{
				// Toggles between type 0 and type 1. Picture follows the type, and the icon and
				// label reset to match.
				if( editor.typeIndex == 0 )
				{
					editor.typeIndex = 1;
					editor.pictureIndex = 1;
					editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_phone ) );
					editor.typeLabel.setText( editor.getResources().getString( R.string.dockbar_system ) );
					editor.appIcon.setImageDrawable( null );
					editor.itemLabel.setText( editor.getResources().getString( R.string.dockbar_1 ) );
				}
				else
				{
					editor.typeIndex = 0;
					editor.pictureIndex = 0;
					editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.icon_phone ) );
					editor.typeLabel.setText( editor.getResources().getString( R.string.dockbar_app ) );
					editor.appIcon.setImageDrawable( editor.getResources().getDrawable( R.drawable.programs_all_grey ) );
					editor.itemLabel.setText( editor.getResources().getString( R.string.quick_click ) );
				}

				// Clearing the app means a type 0 item needs a new pick before it can be saved.
				editor.appName = "";
				editor.appPackage = ""; 
			}
			break;

			case R.id.dockbarEditPicture:
			{
				// Type 0 uses grid pickers. Every other type uses list pickers.
				if( editor.typeIndex == 0 )
				{
					editor.openPictureGrid();
				}
				else
				{
					editor.openPictureList();
				}
			}
			break;

			case R.id.dockbarEditApplication:
			{
				if( editor.typeIndex == 0 )
				{
					editor.openAppGrid();
				}
				else
				{
					editor.openAppList();
				}
			}
			break;

			case R.id.dockbarEditButtonSave:
			{
				// Only type 0 requires a package. Other types save even with empty name and
				// package.
				if( editor.typeIndex == 0 && editor.appPackage.isEmpty() )
				{
					Toast.makeText( editor.context, editor.getResources().getString( R.string.dockbar_error ), Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Intent intent = new Intent();
					// Result extras are "type", "picture", "name" and "package".
					intent.putExtra( "type", editor.typeIndex );
					intent.putExtra( "picture", editor.pictureIndex );
					intent.putExtra( "name", editor.appName );
					intent.putExtra( "package", editor.appPackage );
					editor.setResult( Activity.RESULT_OK, intent );
					editor.finish();
				}
			}
			break;

			case R.id.dockbarEditButtonCancel:
			{
				editor.setResult( Activity.RESULT_CANCELED, null );
				editor.finish();
			}
			break;
		}
	}
}
