/*
 * Routes taps on NightScreen: it closes the screen, opens the alarm app, cycles the ringer mode or
 * shows the clock dialog. It can also switch to NightGuard, passing the current night mode and
 * alarmShown as extras, and then finish.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;

final class NightScreenClickListener implements View.OnClickListener
{
    final NightScreen screen;

    NightScreenClickListener(NightScreen screenPrm)
    {
        screen = screenPrm;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.nightTransparent:
                screen.finish();
                break;
            case R.id.nightAlarm:
                Intent alarmIntent;
                // Before KitKat, ACTION_SHOW_ALARMS is unavailable, so the set-alarm screen is
                // used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                else alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                // The returning flag is set before the alarm app starts, so it is already true
                // when this screen loses focus.
                screen.returning = true;
                screen.startActivity(alarmIntent);
                break;
            case R.id.nightSound:
                NightScreen.cycleRingerMode(screen);
                break;
            case R.id.nightClock:
                Intent clockIntent = new Intent(screen.getBaseContext(), NightGuard.class);
                clockIntent.putExtra("clock",screen.getNightMode());
                clockIntent.putExtra("alarm",screen.alarmShown);
                screen.startActivity(clockIntent);
                // This screen finishes after NightGuard is started, so the two are not stacked.
                screen.finish();
                break;
            case R.id.nightSetting:
                NightScreen.showClockDialog(screen);
                break;
        }
    }
}
