package ru.talvenix.home.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.talvenix.home.hd.util.QueryEncoder;

final class GeoClickListener implements View.OnClickListener {
    final GeoScreen screen;

    GeoClickListener(GeoScreen s) {
        screen = s;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.geoTransparent:
                screen.finish();
                break;
            case R.id.geoMap:
                // Joins city and country with '+' and passes the result through QueryEncoder. Any
                // spaces left afterwards become '+', so the place name stays inside the single q
                // parameter.
                String url = "https://maps.google.ru/maps?safe=off&q=" + QueryEncoder.encode(new StringBuilder(String.valueOf(screen.city)).append("+").append(screen.country).toString()).replace(' ', '+') + "&ie=UTF-8";
                // Uses a generic VIEW intent, so whichever installed app handles https links opens
                // the map.
                screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }
    }
}
