/*
 * Handles taps on the NightGuard screen. A tap on the transparent area always toggles the display.
 * The sun, alarm and exit buttons act only while guard.active is true; otherwise they call
 * resetDisplay. The sun button switches between day and night mode, changing the theme and writing
 * system brightness settings. The alarm and exit buttons open the settings and finish the screen,
 * and the alarm button first launches the system alarm app.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;

final class NightGuardClickListener implements View.OnClickListener
{
    final NightGuard guard;

    NightGuardClickListener(NightGuard guardPrm)
    {
        guard = guardPrm;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.guardTransparent:
                NightGuard.toggleDisplay(guard);
                break;
            case R.id.guardSun:
                if (guard.active)
                {
                    if (guard.dayMode)
                    {
                        guard.dayMode = false;
                        // Whether the theme argument is true depends on a signed int comparison.
                        // An opaque white text colour (-1) is greater than 0xFF606060 and gives
                        // true; an opaque 0xFF202020 is smaller and gives false.
                        guard.applyTheme(guard.textColor>(int)0xFF606060);
                        // Night mode forces brightness to 1 and manual mode. A saved value of -1
                        // skips the matching write.
                        if (guard.savedBrightness!=-1) Settings.System.putInt(guard.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,1);
                        if (guard.savedBrightnessMode!=-1) Settings.System.putInt(guard.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                    else
                    {
                        guard.dayMode =true;
                        guard.applyTheme(true);
                        // Day mode writes back the saved brightness and mode, again skipping any
                        // value stored as -1.
                        if (guard.savedBrightness!=-1) Settings.System.putInt(guard.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,guard.savedBrightness);
                        if (guard.savedBrightnessMode!=-1) Settings.System.putInt(guard.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,guard.savedBrightnessMode);
                    }
                }
                else guard.resetDisplay();
                break;
            case R.id.guardAlarm:
                // The alarm app is opened only when the guard is active and an alarm is set; any
                // other state just resets the display.
                if (guard.active && guard.alarmSet)
                {
                    Intent alarmIntent;
                    // ACTION_SHOW_ALARMS exists only from KitKat on, so older versions open the
                    // set-alarm screen instead.
                    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                    else alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    guard.startActivity(alarmIntent);
                    // Blocks the UI thread for 500 ms between starting the alarm app and
                    // openSettings.
                    SystemClock.sleep(500);
                    guard.openSettings();
                    guard.finish();
                }
                else guard.resetDisplay();
                break;
            case R.id.guardExit:
                if (guard.active)
                {
                    guard.openSettings();
                    guard.finish();
                }
                else
                    guard.resetDisplay();
                break;
        }
    }
}
