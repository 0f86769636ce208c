/*
 * Click handler for IconEditLeft. The type row flips color between 0 and nonzero and resets the
 * application row's icon and text to match. The application row opens the app dialog when color is
 * 0 and the colour dialog otherwise. Save returns picture, color, title, name and package. Cancel
 * and the transparent area return RESULT_CANCELED.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconEditLeftClickListener implements View.OnClickListener {

	final IconEditLeft edit;

	IconEditLeftClickListener(IconEditLeft edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		// Transparent
		case R.id.editLeftTransparent: {
			edit.setResult(Activity.RESULT_CANCELED, null);
			edit.finish();
			break;
		}

		case R.id.editLeftTypeSetting: {
			// The colour dialog stores pos + 1, so color can be above 1. Any nonzero value
			// therefore flips back to 0; for example, 3 becomes 0. Switching away from 0 always
			// sets 1.
			if (edit.color == 0) {
				edit.color = 1;
				edit.typeText.setText(R.string.widget_title);
				edit.appIcon.setImageResource(R.drawable.bin_grey);
				edit.appName.setText(R.string.edit_widget_color);
			} else {
				edit.color = 0;
				edit.typeText.setText(R.string.dockbar_app);
				edit.appIcon.setImageResource(R.drawable.programs_all_grey);
				edit.appName.setText(R.string.quick_click);
			}

			break;
		}

		case R.id.editLeftPicture: {
			edit.showPictureDialog();
			break;
		}
		case R.id.editLeftApplication: {
			// The same row opens a different dialog depending on color, so the type must be chosen
			// before the item.
			if (edit.color == 0) {
				edit.showAppDialog();
			} else {
				edit.showColorDialog();
			}
			break;
		}
		// Buttons
		case R.id.editLeftButtonSave: {
			Intent intentResult = new Intent();
			intentResult.putExtra("picture", edit.picture);
			intentResult.putExtra("color", edit.color);
			intentResult.putExtra("title", edit.titleEdit.getText().toString());
			intentResult.putExtra("name", edit.name);
			intentResult.putExtra("package", edit.packageName);
			edit.setResult(Activity.RESULT_OK, intentResult);
			edit.finish();
			break;
		}
		case R.id.editLeftButtonCancel: {
			edit.setResult(Activity.RESULT_CANCELED, null);
			edit.finish();
			break;
		}
		}
	}

}
