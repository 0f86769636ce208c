/*
 * Routes clicks on the IconEditTime form. The backdrop and Cancel finish with RESULT_CANCELED and
 * no data, and the icon view opens the picture picker. Save returns the picture index, title and
 * link as Intent extras with RESULT_OK.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconEditTimeClickListener implements View.OnClickListener {
    IconEditTimeClickListener(IconEditTime iconEditTime) {
        this.time = iconEditTime;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTimeTransparent:
                // Tapping the backdrop behaves like Cancel.
                this.time.setResult(Activity.RESULT_CANCELED, null);
                this.time.finish();
                break;
            case R.id.editTimeIcon:
                // The activity stays open here; the chosen icon reaches time.picture through the
                // picker's item listener before Save reads it.
                this.time.showPicturePicker();
                break;
            case R.id.editTimeButtonSave:
                Intent intent = new Intent();
                intent.putExtra("picture", this.time.picture);
                intent.putExtra("title", this.time.titleEdit.getText().toString());
                intent.putExtra("link", this.time.linkEdit.getText().toString());
                // The picture index, title and link are returned only on Save.
                this.time.setResult(Activity.RESULT_OK, intent);
                this.time.finish();
                break;
            case R.id.editTimeButtonCancel:
                this.time.setResult(Activity.RESULT_CANCELED, null);
                this.time.finish();
                break;
        }
    }
    
    final IconEditTime time;
}
