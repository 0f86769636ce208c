/*
 * Handles taps on the world screen. The backdrop finishes, and the arrows step the month with
 * wraparound before refreshing. The month label opens the month picker, and each city tile opens
 * CityWeather with that tile's city, country and woeid extras.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class WorldClickListener implements View.OnClickListener
{
	final WorldScreen screen;

	WorldClickListener(WorldScreen ws)
	{
		screen = ws;
	}

	public final void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.worldTransparent:
				screen.finish();
				break;
			case R.id.worldPrev:
				// Stepping back from 0 wraps to 11, which keeps month within 0 to 11.
				if (screen.month == 0) screen.month = 11;
					else screen.month--;
				screen.refresh();
				break;
			case R.id.worldMonth:
				// The month is applied later by MonthPickListener when an entry is chosen.
				WorldScreen.showMonthDialog(screen);
				break;
			case R.id.worldNext:
				// Stepping forward from 11 wraps to 0.
				if (screen.month == 11) screen.month = 0;
					else screen.month++;
				screen.refresh();
				break;
			case R.id.worldTile1:
				Intent weather1 = new Intent(screen.getBaseContext(), CityWeather.class);
				weather1.putExtra("city", screen.city1);
				weather1.putExtra("country", screen.country1);
				weather1.putExtra("woeid", screen.woeid1);
				screen.startActivity(weather1);
				break;
			case R.id.worldTile2:
				Intent weather2 = new Intent(screen.getBaseContext(), CityWeather.class);
				weather2.putExtra("city", screen.city2);
				weather2.putExtra("country", screen.country2);
				weather2.putExtra("woeid", screen.woeid2);
				screen.startActivity(weather2);
				break;
			default:
				break;
		}
	}
}
