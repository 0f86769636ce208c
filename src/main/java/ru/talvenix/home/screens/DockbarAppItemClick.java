package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class DockbarAppItemClick implements AdapterView.OnItemClickListener
{
	final DockbarEdit editor;

	DockbarAppItemClick( DockbarEdit editor )
	{
		this.editor = editor;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// The position indexes editor.appList, so the adapter must list programs in the same
		// order. Class name and package are kept for the save.
		ProgramInfo item = (ProgramInfo) editor.appList.get( position );
		editor.appIconView.setImageDrawable( item.icon );
		editor.appNameView.setText( item.label.toString() );
		editor.className = item.className;
		editor.packageName = item.packageName;
		editor.dialog.dismiss();
	}
}
