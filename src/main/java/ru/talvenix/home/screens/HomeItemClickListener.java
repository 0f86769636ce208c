/*
 * Routes each tap on the home page by view id, either to a fragment method or to a new screen.
 * Fragment state such as calendarMode, widgetMode, eventData, weatherData and the status flags is
 * read at tap time, so each tap follows the latest values. Ids with no case do nothing.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

/**
 * Taps on the home page: the sixteen tiles, the search and market buttons, the dock, and the
 * panels, each opening the screen that shows it in full.
 */
final class HomeItemClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = fragment.getActivity();
        switch (v.getId()) {
            // View ids count from 1 and fragment slots from 0, so tileHomeItem1 opens home item 0
            // and tileHomeItem16 opens item 15.
            case R.id.tileHomeItem1: fragment.openHomeItem(0); break;
            case R.id.tileHomeItem2: fragment.openHomeItem(1); break;
            case R.id.tileHomeItem3: fragment.openHomeItem(2); break;
            case R.id.tileHomeItem4: fragment.openHomeItem(3); break;
            case R.id.tileHomeItem5: fragment.openHomeItem(4); break;
            case R.id.tileHomeItem6: fragment.openHomeItem(5); break;
            case R.id.tileHomeItem7: fragment.openHomeItem(6); break;
            case R.id.tileHomeItem8: fragment.openHomeItem(7); break;
            case R.id.tileHomeItem9: fragment.openHomeItem(8); break;
            case R.id.tileHomeItem10: fragment.openHomeItem(9); break;
            case R.id.tileHomeItem11: fragment.openHomeItem(10); break;
            case R.id.tileHomeItem12: fragment.openHomeItem(11); break;
            case R.id.tileHomeItem13: fragment.openHomeItem(12); break;
            case R.id.tileHomeItem14: fragment.openHomeItem(13); break;
            case R.id.tileHomeItem15: fragment.openHomeItem(14); break;
            case R.id.tileHomeItem16: fragment.openHomeItem(15); break;
            // Search and market share one fragment method and are told apart by 0 and 1.
            case R.id.homeSearch: fragment.handleItemClick(0); break;
            case R.id.homeMarket: fragment.handleItemClick(1); break;
            // Dock tiles 1 to 5 launch dock slots 0 to 4.
            case R.id.homeTile1: fragment.launchDockItem(0); break;
            case R.id.homeTile2: fragment.launchDockItem(1); break;
            case R.id.homeTile3: fragment.launchDockItem(2); break;
            case R.id.homeTile4: fragment.launchDockItem(3); break;
            case R.id.homeTile5: fragment.launchDockItem(4); break;
            // The home menu (menu_home) answers HomeMain as request 81.
            case R.id.homeMenu:
                // Started from the activity, not the fragment, so result 81 goes to the activity's
                // onActivityResult.
                activity.startActivityForResult(new Intent(activity, MenuScreen.class), 81);
                break;
            case R.id.homeMainDigitalClock:
                // The clock, date and pages panels start their screens with no extras.
                fragment.startActivity(new Intent(activity, ClockScreen.class));
                break;
            case R.id.homeMainDate:
                fragment.startActivity(new Intent(activity, PageToday.class));
                break;
            case R.id.homePages:
                fragment.startActivity(new Intent(activity, TopbarScreen.class));
                break;
            // Week, month or year, as chosen in the calendar chooser.
            case R.id.homeMainPanelWeek:
                // calendarMode 1 opens the month and 2 the year; 0 and any other value open the
                // week.
                Class calendar = fragment.calendarMode == 1 ? MonthScreen.class
                        : fragment.calendarMode == 2 ? YearCalendarScreen.class : WeekScreen.class;
                fragment.startActivity(new Intent(activity, calendar));
                break;
            case R.id.homeEventPanel:
                openEventCard(activity);
                break;
            case R.id.homeHeadphones:
                openStatus(activity);
                break;
            // The weather screen shows the stored weather; its answer comes back as request 73.
            case R.id.homeWeatherPanel:
                PageSettings w = fragment.weatherData;
                Intent weather = new Intent(activity, WeatherScreen.class);
                // Each stored weather field is passed under its own key, so WeatherScreen must
                // read the same keys.
                weather.putExtra("city", w.city);
                weather.putExtra("country", w.country);
                weather.putExtra("woeid", w.woeid);
                weather.putExtra("time", w.time);
                weather.putExtra("current", w.condition);
                weather.putExtra("temperature", w.current);
                weather.putExtra("wind1", w.windDir);
                weather.putExtra("wind2", w.windSpeed);
                weather.putExtra("humidity", w.humidity);
                weather.putExtra("pressure", w.pressure);
                weather.putExtra("latitude", w.latitude);
                weather.putExtra("longitude", w.longitude);
                weather.putExtra("sunrise", w.sunrise);
                weather.putExtra("sunset", w.sunset);
                // The five forecast days become keys t1 to t5 joined with _condition, _low and
                // _high; for example, day 3's low goes under t3_low.
                int[][] days = { { w.day1Cond, w.day1Low, w.day1High }, { w.day2Cond, w.day2Low, w.day2High },
                        { w.day3Cond, w.day3Low, w.day3High }, { w.day4Cond, w.day4Low, w.day4High },
                        { w.day5Cond, w.day5Low, w.day5High } };
                for (int d = 0; d < 5; d++) {
                    weather.putExtra("t" + (d + 1) + "_condition", days[d][0]);
                    weather.putExtra("t" + (d + 1) + "_low", days[d][1]);
                    weather.putExtra("t" + (d + 1) + "_high", days[d][2]);
                }
                // Like the menu, started from the activity so the result reaches it.
                activity.startActivityForResult(weather, 73);
                break;
        }
    }

    // The event card opens what it shows: the event, the call log, a web search or the Google
    // programs.
    private void openEventCard(Activity activity) {
        // widgetMode 0 opens the event, 1 a web search and 3 the connectivity screen; 2 and any
        // other value open the Google folder.
        switch (fragment.widgetMode) {
            case 0:
                CalendarEvent event = fragment.eventData;
                // With eventId 0 the tap opens nothing; otherwise EventHome gets the event's name,
                // date, time, begin and end times and id.
                if (event.eventId != 0) {
                    Intent intent = new Intent(activity, EventHome.class);
                    intent.putExtra("name", event.title);
                    intent.putExtra("date", event.date);
                    intent.putExtra("time", event.time);
                    intent.putExtra("begin", event.timestamp);
                    intent.putExtra("end", event.endTime);
                    intent.putExtra("event", event.eventId);
                    fragment.startActivity(intent);
                }
                break;
            case 1:
                Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
                // The query extra is set, but with empty text.
                search.putExtra(SearchManager.QUERY, "");
                fragment.startActivity(search);
                break;
            case 3:
                fragment.startActivity(new Intent(activity, ConnectivityScreen.class));
                break;
            default:
                fragment.startActivity(new Intent(activity, FolderGoogle.class));
                break;
        }
    }

    // The status icon opens the screen of the state it shows: night, birthdays or the reminder.
    private void openStatus(Activity activity) {
        // While a stylus or headset is in, the tap opens nothing.
        if (fragment.stylusInserted || fragment.headsetPlugged) {
            return;
        }
        // The order sets priority: night mode first, then a birthday today or tomorrow, then the
        // reminder, which also needs plugged to be false.
        if (fragment.nightMode) {
            fragment.startActivity(new Intent(activity, NightScreen.class));
        } else if (fragment.birthdayState != 0) {
            fragment.startActivity(new Intent(activity, BirthdayScreen.class));
        } else if (fragment.reminderState != 0 && !fragment.plugged) {
            fragment.startActivity(new Intent(activity, ReminderScreen.class));
        }
    }
}
