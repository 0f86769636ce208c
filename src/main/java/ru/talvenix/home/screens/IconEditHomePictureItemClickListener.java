/*
 * Applies a pick from IconEditHome's picture dialog. IconTable maps the list position to the
 * drawable shown in the preview, and the position itself, not the resource id, is stored in
 * picture for Save. Then the dialog closes.
 */
package ru.talvenix.home.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class IconEditHomePictureItemClickListener implements AdapterView.OnItemClickListener {

	final IconEditHome edit;

	IconEditHomePictureItemClickListener(IconEditHome edit) {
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
