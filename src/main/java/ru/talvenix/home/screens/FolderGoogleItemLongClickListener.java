/*
 * A long press opens the system application details settings page for the entry's package, using a
 * package URI built from packageName. The folder stays open, and returning true means no click
 * follows.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class FolderGoogleItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FolderGoogle google;
	
	FolderGoogleItemLongClickListener(FolderGoogle google) {
		this.google = google;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo app = (ProgramInfo) google.items.get(position);
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", app.packageName, null));
		google.startActivity(intent);
		return true;
	}

}
