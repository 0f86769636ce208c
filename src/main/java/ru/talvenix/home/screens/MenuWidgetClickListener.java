/*
 * Turns a tap on one of MenuWidget's four homeWidget tiles into RESULT_OK with an int extra
 * "result" from 1 to 4, and then finishes. Tapping the backdrop ends with RESULT_CANCELED and no
 * data.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class MenuWidgetClickListener implements View.OnClickListener {
    MenuWidgetClickListener(MenuWidget menuWidget) {
        this.widget = menuWidget;
    }
    
    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            // Cancelling sends a null Intent, so a caller that reads "result" must first check for
            // RESULT_OK.
            case R.id.homeWidgetTransparent:
                this.widget.setResult(Activity.RESULT_CANCELED, null);
                this.widget.finish();
                break;
            case R.id.homeWidgetTile1:
                i = new Intent();
                i.putExtra("result", 1);
                this.widget.setResult(Activity.RESULT_OK, i);
                this.widget.finish();
                break;
            case R.id.homeWidgetTile2:
                i = new Intent();
                i.putExtra("result", 2);
                this.widget.setResult(Activity.RESULT_OK, i);
                this.widget.finish();
                break;
            case R.id.homeWidgetTile3:
                i = new Intent();
                i.putExtra("result", 3);
                this.widget.setResult(Activity.RESULT_OK, i);
                this.widget.finish();
                break;
            case R.id.homeWidgetTile4:
                i = new Intent();
                i.putExtra("result", 4);
                this.widget.setResult(Activity.RESULT_OK, i);
                this.widget.finish();
                break;
        }
    }
    
    final MenuWidget widget;
}
