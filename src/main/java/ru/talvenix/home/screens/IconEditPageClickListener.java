/*
 * Click handler for IconEditPage. The picture row opens the picture picker and the application row
 * opens the colour picker. Save returns the picture, the typed title and the colour with
 * RESULT_OK. Cancel and the transparent area return RESULT_CANCELED with no data.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconEditPageClickListener implements View.OnClickListener {

	final IconEditPage edit;

	IconEditPageClickListener(IconEditPage edit) {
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
			edit.showPicturePicker();
			break;
		}
		case R.id.editApplication: {
			edit.showColorPicker();
			break;
		}
		// Buttons
		case R.id.editButtonSave: {
			Intent intentResult = new Intent();
			intentResult.putExtra("picture", edit.picture);
			// The title is read from the text field at the moment Save is pressed.
			intentResult.putExtra("title", edit.nameEdit.getText().toString());
			intentResult.putExtra("color", edit.color);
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
