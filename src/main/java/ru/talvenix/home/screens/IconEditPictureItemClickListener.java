/*
 * Applies a pick from IconEdit's picture dialog. IconTable maps the list position to the drawable
 * shown in the preview, and the position itself is stored in picture for Save. Then the dialog
 * closes.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class IconEditPictureItemClickListener implements AdapterView.OnItemClickListener {

	final IconEdit edit;

	IconEditPictureItemClickListener(IconEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {

		Drawable icon = edit.getResources().getDrawable(IconTable.getIconRes(pos));
		edit.pictureIcon.setImageDrawable(icon);
		edit.picture = pos;
		edit.dialog.dismiss();
	}

}
