/*
 * Copies the app picked in IconEditLeft's app dialog into the preview, and into name and
 * packageName, which Save later returns. Then it closes the dialog.
 */
package ru.talvenix.home.screens;

import android.view.View;
import android.widget.AdapterView;

final class IconEditLeftAppItemClickListener implements AdapterView.OnItemClickListener {

	final IconEditLeft edit;

	IconEditLeftAppItemClickListener(IconEditLeft edit) {
		this.edit = edit;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {

		ProgramInfo app = (ProgramInfo) edit.apps.get(pos);

		edit.appIcon.setImageDrawable(app.icon);
		edit.appName.setText(app.label.toString());
		edit.name = app.className;
		edit.packageName = app.packageName;
		edit.dialog.dismiss();
	}

}
