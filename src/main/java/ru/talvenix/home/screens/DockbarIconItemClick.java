/*
 * Icon picker handler. It shows the icon for the tapped position, stores that position as the
 * picture id and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class DockbarIconItemClick implements AdapterView.OnItemClickListener
{
	final DockbarEdit editor;

	DockbarIconItemClick( DockbarEdit editor )
	{
		this.editor = editor;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		Drawable drawable = editor.getResources().getDrawable( IconTable.getIconRes( position ) );
		editor.pictureView.setImageDrawable( drawable );
		// The position itself is stored, so IconTable.getIconRes must map it to the same resource
		// when the picture is read later.
		editor.pictureId = position;
		editor.dialog.dismiss();
	}
}
