/*
 * Click handler for the dock bar editor. It toggles the entry between app type 0 and system type
 * 1, and it routes picture and application taps to pickers chosen by type. On save it returns
 * type, picture, class name and package as an OK result. Cancel and the backdrop return CANCELED
 * with no data.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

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
				// Switching from app to system sets type and picture to 1 and shows the first
				// system label. Any non-zero type, not only 1, switches back to app type 0.
				if( editor.itemType == 0 )
				{
					editor.itemType = 1;
					editor.pictureId = 1;
					editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.dock_phone ) );
					editor.typeView.setText( editor.getResources().getString( R.string.dockbar_system ) );
					editor.appIconView.setImageDrawable( null );
					editor.appNameView.setText( editor.getResources().getString( R.string.dockbar_1 ) );
				}
				else
				{
					editor.itemType = 0;
					editor.pictureId = 0;
					editor.pictureView.setImageDrawable( editor.getResources().getDrawable( R.drawable.icon_phone ) );
					editor.typeView.setText( editor.getResources().getString( R.string.dockbar_app ) );
					editor.appIconView.setImageDrawable( editor.getResources().getDrawable( R.drawable.programs_all_grey ) );
					editor.appNameView.setText( editor.getResources().getString( R.string.quick_click ) );
				}

				// The chosen app is cleared on every switch, so an app entry needs a fresh pick
				// before it can be saved.
				editor.className = "";
				editor.packageName = ""; 
			}
			break;

			case R.id.dockbarEditPicture:
			{
				// App entries pick their picture from the icon list, while system entries toggle
				// the picture set instead.
				if( editor.itemType == 0 )
				{
					editor.showPicturePicker();
				}
				else
				{
					editor.togglePictureSet();
				}
			}
			break;

			case R.id.dockbarEditApplication:
			{
				if( editor.itemType == 0 )
				{
					editor.showAppPicker();
				}
				else
				{
					editor.showActionPicker();
				}
			}
			break;

			case R.id.dockbarEditButtonSave:
			{
				// An app entry with no package only shows a toast. A system entry saves with
				// whatever names it holds.
				if( editor.itemType == 0 && editor.packageName.isEmpty() )
				{
					Toast.makeText( editor.context, editor.getResources().getString( R.string.dockbar_error ), Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Intent intent = new Intent();
					// The extra name carries the class name, and package carries the package.
					intent.putExtra( "type", editor.itemType );
					intent.putExtra( "picture", editor.pictureId );
					intent.putExtra( "name", editor.className );
					intent.putExtra( "package", editor.packageName );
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
