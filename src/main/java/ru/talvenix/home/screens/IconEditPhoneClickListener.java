/*
 * Routes clicks on the IconEditPhone form. The backdrop and Cancel finish with RESULT_CANCELED and
 * no data, and the picture view opens the picture picker. Save packs the picture index together
 * with the title, number and package fields into an Intent and returns it with RESULT_OK.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconEditPhoneClickListener implements View.OnClickListener {
    IconEditPhoneClickListener(IconEditPhone iconEditPhone) {
        this.phone = iconEditPhone;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconEditPhoneTransparent:
                // Tapping outside the form cancels just like the Cancel button.
                this.phone.setResult(Activity.RESULT_CANCELED, null);
                this.phone.finish();
                break;
            case R.id.imgEditPhonePicture:
                // This does not finish the activity. The picker's item listener updates
                // phone.picture, and Save reads that value later.
                this.phone.showPicturePicker();
                break;
            case R.id.editPhoneButtonSave:
                Intent intent = new Intent();
                intent.putExtra("picture", this.phone.picture);
                intent.putExtra("title", this.phone.titleEdit.getText().toString());
                // The number field's text goes out under the key "name", so whoever reads the
                // result must use that key.
                intent.putExtra("name", this.phone.numberEdit.getText().toString());
                intent.putExtra("package", this.phone.packageName);
                // Only Save returns data, and it always includes the package name.
                this.phone.setResult(Activity.RESULT_OK, intent);
                this.phone.finish();
                break;
            case R.id.editPhoneButtonCancel:
                this.phone.setResult(Activity.RESULT_CANCELED, null);
                this.phone.finish();
                break;
        }
    }
    
    final IconEditPhone phone;
}
