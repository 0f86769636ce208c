/*
 * Handles clicks on the MainSettings dialog. Two rows flip the activity's fontMode and backMode
 * fields between 0 and 1 and relabel themselves. Save returns both values as int extras with
 * RESULT_OK, and Cancel or the backdrop finish with RESULT_CANCELED. Toggling only changes fields
 * on the activity, so nothing is reported to the caller until Save.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class MainSettingsClickListener implements View.OnClickListener {
    MainSettingsClickListener(MainSettings mainSettings) {
        this.settings = mainSettings;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainSettingsTransparent:
                // Any toggled modes are discarded.
                this.settings.setResult(Activity.RESULT_CANCELED, null);
                this.settings.finish();
                break;
            case R.id.mainSettingsFont:
                // A value of 0 becomes 1 and shows the large-font label. Any other value,
                // including 1, resets to 0 and shows the small-font label.
                if (this.settings.fontMode == 0) {
                    this.settings.fontMode = 1;
                    ((TextView) this.settings.findViewById(R.id.mainSettingsFontText)).setText(R.string.font_large);
                    break;
                }
                this.settings.fontMode = 0;
                ((TextView) this.settings.findViewById(R.id.mainSettingsFontText)).setText(R.string.font_small);
                break;
            case R.id.mainSettingsBack:
                // Same toggle as font: 0 becomes 1 with the back_return label, and anything else
                // becomes 0 with the recents_title label.
                if (this.settings.backMode == 0) {
                    this.settings.backMode = 1;
                    ((TextView) this.settings.findViewById(R.id.mainSettingsBackText)).setText(R.string.back_return);
                    break;
                }
                this.settings.backMode = 0;
                ((TextView) this.settings.findViewById(R.id.mainSettingsBackText)).setText(R.string.recents_title);
                break;
            case R.id.mainSettingsButtonSave:
                Intent intent = new Intent();
                // The extras "font" and "back" carry whatever 0 or 1 the toggles left.
                intent.putExtra("font", this.settings.fontMode);
                intent.putExtra("back", this.settings.backMode);
                this.settings.setResult(Activity.RESULT_OK, intent);
                this.settings.finish();
                break;
            case R.id.mainSettingsButtonCancel:
                this.settings.setResult(Activity.RESULT_CANCELED, null);
                this.settings.finish();
                break;
        }
    }
    
    final MainSettings settings;
}
