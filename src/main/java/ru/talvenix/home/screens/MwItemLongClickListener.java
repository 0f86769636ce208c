/*
 * Long-pressing a program in the HomeProgramsMw grid opens the system app-details screen for its
 * package, using a package: URI. Returning true consumes the long press, so no normal click
 * follows.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class MwItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HomeProgramsMw mw;

	MwItemLongClickListener(HomeProgramsMw mw) {
		this.mw = mw;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {

		ProgramInfo appInfo = (ProgramInfo) mw.adapter.getItem(position);
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", appInfo.packageName, null));
		mw.startActivity(intent);

		return true;
	}

}
