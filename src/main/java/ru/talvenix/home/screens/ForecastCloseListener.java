/*
 * Closes the forecast screen when its transparent area is clicked; clicks from any other view
 * using this listener do nothing.
 */
package ru.talvenix.home.screens;

import android.view.View;

final class ForecastCloseListener implements View.OnClickListener {
    final ForecastScreen screen;

    ForecastCloseListener(ForecastScreen s) {
        screen = s;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.forecastTransparent:
                screen.finish();
                break;
        }
    }
}
