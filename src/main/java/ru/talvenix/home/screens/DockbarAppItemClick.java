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
		// The position indexes editor.programs, so the adapter must list programs in the same
		// order. Class name and package are kept for the save.
		ProgramInfo item = (ProgramInfo) editor.programs.get( position );
		editor.appIcon.setImageDrawable( item.icon );
		editor.itemLabel.setText( item.label.toString() );
		editor.appName = item.className;
		editor.appPackage = item.packageName;
		editor.popup.dismiss();
	}
}
