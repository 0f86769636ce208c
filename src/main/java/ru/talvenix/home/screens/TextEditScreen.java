/*
 * Shows an edit box prefilled with the launching intent's "text" extra and routes taps on the
 * save, cancel and textEditTransparent views to one TextEditClickListener; the activity finishes
 * as soon as it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

//text edit screen activity
public class TextEditScreen extends Activity {
	
	EditText nameEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_edit);
		Intent intent = getIntent();
		//get current text
		String text = intent.getStringExtra("text");
		nameEdit = (EditText) findViewById(R.id.textEditName);
		nameEdit.setText(text);
		TextEditClickListener listener = new TextEditClickListener(this);
		findViewById(R.id.textEditTransparent).setOnClickListener(listener);
		findViewById(R.id.textEditButtonSave).setOnClickListener(listener);
		findViewById(R.id.textEditButtonCancel).setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
}
