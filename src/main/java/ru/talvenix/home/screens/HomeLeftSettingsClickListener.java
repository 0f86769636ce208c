/*
 * Routes clicks in the HomeLeftSettings screen: colour and mode buttons open a picker for a slot
 * number, and the transparent area and the cancel and save buttons end the activity. Save packs
 * the four colours and three mode codes into result extras with RESULT_OK. The other two exits
 * return RESULT_CANCELED with no data. The picker listeners write to the same settings fields that
 * save reads.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class HomeLeftSettingsClickListener implements View.OnClickListener {
    final HomeLeftSettings settings;

    HomeLeftSettingsClickListener(HomeLeftSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeSettingsTransparent:
                // The caller receives no settings.
                this.settings.setResult(Activity.RESULT_CANCELED, null);
                this.settings.finish();
                break;
            case R.id.homeSettingsColor1:
                this.settings.showColorDialog(1);
                break;
            case R.id.homeSettingsMode1:
                this.settings.showModeDialog(1);
                break;
            case R.id.homeSettingsColor2:
                this.settings.showColorDialog(2);
                break;
            case R.id.homeSettingsMode2:
                this.settings.showModeDialog(2);
                break;
            case R.id.homeSettingsColor3:
                this.settings.showColorDialog(3);
                break;
            case R.id.homeSettingsMode3:
                this.settings.showColorDialog(3);
                break;
            case R.id.homeSettingsColor4:
                this.settings.showColorDialog(4);
                break;
            case R.id.homeSettingsMode4:
                this.settings.showModeDialog(4);
                break;
            case R.id.homeSettingsButtonSave:
                // The caller can read these values only under these exact keys, color1 to color4
                // and mode1 to mode3; no mode4 extra is sent.
                Intent intent = new Intent();
                intent.putExtra("color1", this.settings.color1);
                intent.putExtra("color2", this.settings.color2);
                intent.putExtra("color3", this.settings.color3);
                intent.putExtra("color4", this.settings.color4);
                intent.putExtra("mode1", this.settings.mode1);
                intent.putExtra("mode2", this.settings.mode2);
                intent.putExtra("mode3", this.settings.mode3);
                // The extras carry the chosen colours and modes back to the caller.
                this.settings.setResult(Activity.RESULT_OK, intent);
                this.settings.finish();
                break;
            case R.id.homeSettingsButtonCancel:
                // Same outcome as tapping the transparent area.
                this.settings.setResult(Activity.RESULT_CANCELED, null);
                this.settings.finish();
                break;
        }
    }
}
