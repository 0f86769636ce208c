/*
 * A long press on an assigned favorite slot stores its position in selectedIndex and opens
 * MenuScreen for a result. An empty slot opens the program picker instead.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FavoriteProgramsItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FavoritePrograms programs;
	
	FavoriteProgramsItemLongClickListener(FavoritePrograms programs) {
		this.programs = programs;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProgramInfo p = (ProgramInfo) programs.programs.get(position);
		if(!"".equals(p.className)) {
			programs.selectedIndex = position;
			Intent intent = new Intent(programs.getBaseContext(), MenuScreen.class);
			intent.putExtra("menu", 3);
			programs.startActivityForResult(intent, 64);
		}
		else
			programs.showAllPrograms(position);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}
