/*
 * Stores a colour pick from IconEditLeft as position plus one. The first row gives 1, so a pick
 * never sets the 0 that selects app mode. It then refreshes the icon and closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class IconEditLeftTypeItemClickListener implements AdapterView.OnItemClickListener {

	final IconEditLeft edit;

	IconEditLeftTypeItemClickListener(IconEditLeft edit) {
		this.edit = edit;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {

		edit.color = pos + 1;
		edit.setWidgetColorIcon();
		edit.dialog.dismiss();
	}

}
