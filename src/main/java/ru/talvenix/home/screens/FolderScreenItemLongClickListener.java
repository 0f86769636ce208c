/*
 * A long press stores the item's position in selectedIndex, then opens MenuScreen for a result.
 * The position is not put into the intent, so selectedIndex must be set before the menu starts.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FolderScreenItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FolderScreen screen;
	
	FolderScreenItemLongClickListener(FolderScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		screen.selectedIndex = position;
		//вызываем меню для выбранного приложения
		Intent intent = new Intent(screen.getBaseContext(), MenuScreen.class);
		intent.putExtra("menu", 8);
		screen.startActivityForResult(intent, 64);
		return true;
	}

}
