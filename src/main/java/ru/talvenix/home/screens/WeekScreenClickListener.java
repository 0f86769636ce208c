/*
 * Handles the week screen's buttons. They open the platform calendar, a month or year screen, or
 * the add-event editor, move the shown week by seven days, or open one weekday. Leaving for the
 * calendar, month or year view also finishes the week screen, while the add-event editor leaves it
 * open.
 */
package ru.talvenix.home.screens;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

// Обработчик касаний
final class WeekScreenClickListener implements View.OnClickListener {
	
	// Поля
	final WeekScreen screen;
	
	// Конструктор
	WeekScreenClickListener(WeekScreen value) {
		screen = value;
	}
	
	// Методы
	@Override
	public final void onClick(View v) {
		
		Intent intent;
		switch (v.getId()) {
		
			case R.id.weekCalendar:
			
				long weekBegin = screen.weekStart;
				// Builds the calendar provider's CONTENT_URI followed by "time" and the week start
				// in milliseconds, so the calendar app opens at that moment.
				Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
				builder.appendPath("time");
				ContentUris.appendId(builder, weekBegin);
				intent = new Intent(Intent.ACTION_VIEW, builder.build());
				screen.startActivity(intent);
				screen.finish();
				break;
				
			case R.id.weekTransparent:
			
				screen.finish();
				break;
				
			case R.id.weekMonth:
			
				intent = new Intent(screen.getBaseContext(), MonthScreen.class);
				// While mondayFirst is set, the month view starts from the current time. After
				// prev or next have cleared the flag, the shifted weekStart is passed instead.
				if (screen.mondayFirst) {
					intent.putExtra("begin", Calendar.getInstance().getTimeInMillis());
				} else {
					intent.putExtra("begin", screen.weekStart);
				}
				screen.startActivity(intent);
				screen.finish();
				break;
				
			case R.id.weekYear:
			
				intent = new Intent(screen.getBaseContext(), YearCalendarScreen.class);
				intent.putExtra("year", screen.year);
				screen.startActivity(intent);
				screen.finish();
				break;
				
			case R.id.weekPrev:
			
				// 604800000 ms is 7 × 24 × 3600 × 1000, exactly one week. The flag is cleared
				// after loadWeek, so that call still sees its previous value.
				screen.weekStart -= 604800000;
				WeekScreen.loadWeek(screen);
				screen.mondayFirst = false;
				break;
				
			case R.id.weekNext:
			
				screen.weekStart += 604800000;
				WeekScreen.loadWeek(screen);
				screen.mondayFirst = false;
				break;
				
			case R.id.weekAdd:
			
				intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
				try {
					screen.startActivity(intent);
				} catch (Exception error) {
					Toast.makeText(screen.context, screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.weekMonday:
			
				// Day indexes run from 0 for Monday to 6 for Sunday.
				WeekScreen.openDay(screen, 0);
				break;
				
			case R.id.weekTuesday:
			
				WeekScreen.openDay(screen, 1);
				break;
				
			case R.id.weekWednesday:
			
				WeekScreen.openDay(screen, 2);
				break;
				
			case R.id.weekThursday:
			
				WeekScreen.openDay(screen, 3);
				break;
				
			case R.id.weekFriday:
			
				WeekScreen.openDay(screen, 4);
				break;
				
			case R.id.weekSaturday:
			
				WeekScreen.openDay(screen, 5);
				break;
				
			case R.id.weekSunday:
			
				WeekScreen.openDay(screen, 6);
				break;
				
		} // switch
		
	} // onClick
	
} // WeekScreenClickListener
