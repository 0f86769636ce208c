/*
 * Handles the NoteEdit buttons. A tap on the transparent area or on Cancel returns RESULT_CANCELED
 * with no data. The font button cycles editor.font and updates its label. Save returns the text
 * and font with RESULT_OK, but only when the text is not empty.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class NoteEditClickListener implements View.OnClickListener
{
    final NoteEdit editor;

    NoteEditClickListener(NoteEdit editPrm)
    {
        editor = editPrm;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.noteEditTransparent:
                editor.setResult(Activity.RESULT_CANCELED,null);
                editor.finish();
                break;
            case R.id.noteEditFont:
                // The cycle goes 0 to 1 to 2 and back to 0, and the label shows the new value:
                // medium, large, then small. Any value other than 0 or 1 resets to 0.
                if (editor.font==0)
                {
                    editor.font=1;
                    ((TextView) editor.findViewById(R.id.noteEditFontText)).setText(R.string.font_medium);
                }
                else if (editor.font==1)
                {
                    editor.font=2;
                    ((TextView) editor.findViewById(R.id.noteEditFontText)).setText(R.string.font_large);
                }
                else
                {
                    editor.font=0;
                    ((TextView) editor.findViewById(R.id.noteEditFontText)).setText(R.string.font_small);
                }
                break;
            case R.id.noteEditButtonSave:
                // Empty text only shows a toast, and the editor stays open. Text made only of
                // spaces is not empty, so it is saved.
                if (editor.textEdit.getText().toString().isEmpty())
                    Toast.makeText(editor.context,editor.getResources().getString(R.string.no_text),Toast.LENGTH_SHORT).show();
                else
                {
                    Intent intent = new Intent();
                    // The result carries extras "text" and "font". The font stays on the 0 to 2
                    // scale that NotesAdapter turns into text sizes.
                    intent.putExtra("text", editor.textEdit.getText().toString());
                    intent.putExtra("font", editor.font);
                    editor.setResult(Activity.RESULT_OK, intent);
                    editor.finish();
                }
                break;
            case R.id.noteEditButtonCancel:
                editor.setResult(Activity.RESULT_CANCELED,null);
                editor.finish();
                break;
        }
    }
}
