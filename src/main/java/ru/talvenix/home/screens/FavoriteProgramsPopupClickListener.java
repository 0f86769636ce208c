/*
 * Fills the favorite slot at selectedIndex with the program picked from the all-programs list. It
 * then refreshes the grid, closes the picker and saves the choice. The picked entry's fields are
 * copied onto the existing slot object instead of replacing that object.
 */
package ru.talvenix.home.screens;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

final class FavoriteProgramsPopupClickListener implements AdapterView.OnItemClickListener {
	
	final FavoritePrograms programs;
	
	FavoriteProgramsPopupClickListener(FavoritePrograms programs) {
		this.programs = programs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo p2 = (ProgramInfo) programs.allPrograms.get(position);
		// selectedIndex must already point at the slot being filled.
		ProgramInfo p = (ProgramInfo) programs.programs.get(programs.selectedIndex);
		p.label = p2.label;
		p.icon = p2.icon;	
		p.intent = p2.intent;
		p.className = p2.className;
		p.packageName = p2.packageName;
		programs.programs.set(programs.selectedIndex, p);
		// invalidateViews redraws the cells so the changed slot shows at once.
		programs.favoriteGrid.invalidateViews();
		programs.allProgramsDialog.dismiss();

		//определение ориентации экрана
		boolean isPortraitOrientation = programs.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;
		ClockRecord record = new ClockRecord();
		record.id = FavoritePrograms.toSlotIndex(isPortraitOrientation, programs.selectedIndex);
		record.picture = 0;
		record.title = p2.label.toString();
		record.name = p2.className;
		record.packageName = p2.packageName;
		programs.shortcutStore.saveFavorite(record);
	}

}
