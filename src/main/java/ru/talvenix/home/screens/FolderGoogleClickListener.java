/*
 * Closes the owning folder activity when its transparent background is tapped; every other view id
 * is ignored.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class FolderGoogleClickListener implements View.OnClickListener {
	
	final FolderGoogle google;
	
	FolderGoogleClickListener(FolderGoogle google) {
		this.google = google;
	}

	  @Override
	  public void onClick(View v)
	  {
	    switch(v.getId()) {
	    	case R.id.googleTransparent:
	    		google.finish();
	    		break;
	    }
	  }
}
