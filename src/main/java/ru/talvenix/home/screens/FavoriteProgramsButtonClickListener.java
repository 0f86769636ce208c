/*
 * Closes the favorites activity when either of its two transparent background views is tapped; all
 * other view ids are ignored.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class FavoriteProgramsButtonClickListener implements View.OnClickListener {
	
	final FavoritePrograms programs;
	
	FavoriteProgramsButtonClickListener(FavoritePrograms programs) {
		this.programs = programs;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.transparentFavoritePrograms:
			case R.id.transparentFavoriteProgramsHD:
				programs.finish();
				break;
		}
	}

}
