/*
 * Shows up to twelve notes kept in numbered slots of NotesDatabase. onCreate loads only the slots
 * with text, so list positions equal note ids. onActivityResult handles two request codes: 0x30
 * returns edited or new note text, and 0x40 returns an action for the note at selectedIndex. The
 * actions are 1 to edit, 2 to delete and 3 to open a grid for choosing a new position. After a
 * delete, every slot is rewritten so the ids stay contiguous from 0.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class NotesScreen extends Activity
{
	Context context;
	/**
	 * Set outside this class before an edit or action starts; any value above 11 marks a new note.
	 */
	int selectedIndex = 0;
	ArrayList notes;
	/**
	 * Built during field initialisation with this activity as its argument, before onCreate runs.
	 */
	NotesDatabase store = new NotesDatabase(this);
	ListView notesList;
	NotesAdapter adapter;
	Dialog positionDialog;

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK) {
			if (requestCode == 0x30) {
				// an index above the last slot means a new note
				if (selectedIndex > 11) {
					Note note = new Note();
					// The new note takes the next free slot: with three notes, its id is 3.
					note.id = notes.size();
					note.text = data.getStringExtra("text");
					note.font = data.getIntExtra("font", 1);
					store.updateNote(note);
					notes.add(note);
					notesList.invalidateViews();
				}
				else {
					Note note = (Note) notes.get(selectedIndex);
					note.text = data.getStringExtra("text");
					note.font = data.getIntExtra("font", 1);
					store.updateNote(note);
					notesList.invalidateViews();
				}
			}
			else if (requestCode == 0x40) {
				// A missing result gives -1, which matches no case and changes nothing.
				switch (data.getIntExtra("result", -1)) {
					case 1:
						Note note = (Note) notes.get(selectedIndex);
						Intent edit = new Intent(getBaseContext(), NoteEdit.class);
						edit.putExtra("text", note.text);
						edit.putExtra("font", note.font);
						// selectedIndex is unchanged, so the 0x30 result updates this same note.
						startActivityForResult(edit, 0x30);
						break;

					case 2:
						notes.remove(selectedIndex);
						notesList.invalidateViews();

						// renumber the remaining notes and clear the freed slots
						for (int i = 0; i < 12; i++) {
							Note p;

							if (i < notes.size()) {
								p = (Note) notes.get(i);
								p.id = i;
							}
							else {
								// For example, deleting index 1 of three notes renumbers the other
								// two to 0 and 1, then writes slots 2 to 11 as empty with font 1.
								p = new Note(i, 1, "");
							}
							store.updateNote(p);
						}
						break;

					case 3:
						positionDialog = new Dialog(this);
						positionDialog.setTitle(getResources().getString(R.string.choose_position));

						LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.all_programs_fragment, null);
						// One grid cell per existing note, so only current positions can be
						// chosen.
						NumberAdapter a = new NumberAdapter(getLayoutInflater(), notes.size());
						GridView gv = (GridView) dialogLayout.findViewById(R.id.gridAllPrograms);
						gv.setAdapter(a);

						// Portrait uses 4 columns and landscape uses 5.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							gv.setNumColumns(4);
						}
						else {
							gv.setNumColumns(5);
						}

						gv.setVerticalSpacing(4);
						gv.setHorizontalSpacing(4);

						positionDialog.setContentView(dialogLayout);

						gv.setOnItemClickListener(new NotesReorderListener(this));

						positionDialog.show();
						break;
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notes);

		context = this;

		if (notes == null) {
			notes = new ArrayList(12);
		}
		notes.clear();

		for (int i = 0; i < 12; i++) {
			Note note = store.findNote(i);
			// Empty text marks an unused slot, so it is skipped.
			if (!note.text.isEmpty()) {
				notes.add(note);
			}
		}

		adapter = new NotesAdapter(getLayoutInflater(), notes);
		notesList = (ListView) findViewById(R.id.notesList);
		notesList.setAdapter(adapter);

		NotesClickListener ls = new NotesClickListener(this);
		findViewById(R.id.notesTransparent).setOnClickListener(ls);
		findViewById(R.id.notesAdd).setOnClickListener(ls);

		NotesLongClickListener lp = new NotesLongClickListener(this);
		notesList.setOnItemLongClickListener(lp);
	}

	protected void onStop()
	{
		super.onStop();
		// The position dialog is dismissed before finishing so its window does not outlive the
		// activity.
		if (positionDialog != null && positionDialog.isShowing()) {
			positionDialog.dismiss();
		}
		finish();
	}
}
