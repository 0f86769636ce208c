/*
 * Edits one note: the text and font index arrive as intent extras, the text goes into the edit box
 * and the font index chooses a size label. NoteEditClickListener handles the font, save and cancel
 * buttons. The activity finishes as soon as it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class NoteEdit extends Activity
{
	Context context;
	EditText textEdit;
	String text;
	int font;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.note_edit);

		context = this;

		textEdit = (EditText) findViewById(R.id.noteEditText);

		Intent i = getIntent();
		text = i.getStringExtra("text");
		font = i.getIntExtra("font", 0);

		textEdit.setText(text);

		// Font 0 is small and 1 is medium; any other value is shown as large.
		if (font == 0) {
			((TextView) findViewById(R.id.noteEditFontText)).setText(R.string.font_small);
		}
		else if (font == 1) {
			((TextView) findViewById(R.id.noteEditFontText)).setText(R.string.font_medium);
		}
		else {
			((TextView) findViewById(R.id.noteEditFontText)).setText(R.string.font_large);
		}

		NoteEditClickListener ls = new NoteEditClickListener(this);
		findViewById(R.id.noteEditTransparent).setOnClickListener(ls);
		findViewById(R.id.noteEditFont).setOnClickListener(ls);
		findViewById(R.id.noteEditButtonSave).setOnClickListener(ls);
		findViewById(R.id.noteEditButtonCancel).setOnClickListener(ls);
	}

	protected void onStop()
	{
		super.onStop();
		// Finishing on stop means leaving the editor throws away an unsaved edit.
		finish();
	}
}
