/*
 * Closes the text edit screen with a result. Save returns the entered text under the "text" extra
 * with RESULT_OK. Cancel and a tap on the transparent area both return RESULT_CANCELED with no
 * data.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TextEditClickListener implements View.OnClickListener {
	final TextEditScreen screen;
	
	TextEditClickListener(final TextEditScreen newScreen) {
		screen = newScreen;
	}
	
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.textEditButtonSave:
			Intent intent = new Intent();
			intent.putExtra("text", screen.nameEdit.getText().toString());
			screen.setResult(Activity.RESULT_OK, intent);
			screen.finish();
			break;
			
		case R.id.textEditButtonCancel:
			screen.setResult(Activity.RESULT_CANCELED, null);
			screen.finish();
			break;
			
		case R.id.textEditTransparent:
			screen.setResult(Activity.RESULT_CANCELED, null);
			screen.finish();
			break;
		}
	}
}
