/*
 * Opens WeatherEdit with a tile's city, country and woeid when that city tile is long-pressed.
 * Request code 41 marks the first tile and 48 the second, so results can be told apart.
 */
package ru.talvenix.home.screens;

import android.content.Intent;
import android.view.View;

final class WorldLongClickListener implements View.OnLongClickListener
{
	final WorldScreen screen;

	WorldLongClickListener(WorldScreen ws)
	{
		screen = ws;
	}

	public final boolean onLongClick(View view)
	{
		switch(view.getId())
		{
			case R.id.worldTile1:
				Intent weather1 = new Intent(screen.getBaseContext(), WeatherEdit.class);
				weather1.putExtra("city", screen.city1);
				weather1.putExtra("country", screen.country1);
				weather1.putExtra("woeid", screen.woeid1);
				screen.startActivityForResult(weather1, 41);
				break;
			case R.id.worldTile2:
				Intent weather2 = new Intent(screen.getBaseContext(), WeatherEdit.class);
				weather2.putExtra("city", screen.city2);
				weather2.putExtra("country", screen.country2);
				weather2.putExtra("woeid", screen.woeid2);
				screen.startActivityForResult(weather2, 48);
				break;
			default:
				break;
		}
		// The press is always consumed, so a long press does not also fire the tile's click.
		return true;
	}
}
