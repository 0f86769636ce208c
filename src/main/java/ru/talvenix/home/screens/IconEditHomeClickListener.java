/*
 * Click handler for IconEditHome. The picture and application rows open their pick dialogs. Save
 * returns the picture index and the app's class and package names with RESULT_OK. Cancel and the
 * transparent area return RESULT_CANCELED with no data.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconEditHomeClickListener implements View.OnClickListener {

	final IconEditHome edit;

	IconEditHomeClickListener(IconEditHome edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		// Transparent
		case R.id.iconEditTransparent: {
			edit.setResult(Activity.RESULT_CANCELED, null);
			edit.finish();
			break;
		}
		case R.id.imgEditPicture: {
			edit.showPictureDialog();
			break;
		}
		case R.id.editApplication: {
			edit.showAppDialog();
			break;
		}
		// Buttons
		case R.id.editButtonSave: {
			Intent intentResult = new Intent();
			intentResult.putExtra("picture", edit.picture);
			// The title is always sent as an empty string, because this screen's Save reads no
			// title input.
			intentResult.putExtra("title", "");
			intentResult.putExtra("name", edit.name);
			intentResult.putExtra("package", edit.packageName);
			edit.setResult(Activity.RESULT_OK, intentResult);
			edit.finish();
			break;
		}
		case R.id.editButtonCancel: {
			edit.setResult(Activity.RESULT_CANCELED, null);
			edit.finish();
			break;
		}
		}
	}

}
