package ru.talvenix.home.hd.weather;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ru.talvenix.home.screens.R;

/**
 * Asks the weather service (base address in R.string.weather_url) in a WeatherFetchTask and
 * hands its answer to the listener on the main thread; null when the network or the answer fails.
 * GET forecast?w=woeid (or forecast?q=text: the first place found) answers an RSS-like channel,
 * GET search?q=text a list of places.
 */
public final class WeatherLoader {

    public LocationListener listener;

    /** Weather for a woeid, or for an encoded "city country" text. */
    public void load(Context context, String place, LocationListener l) {
        start(context, place, l, (byte) 0);
    }

    /** Places whose names hold all words of an encoded text. */
    public void searchLocations(Context context, String text, LocationListener l) {
        start(context, text, l, (byte) 1);
    }

    private void start(Context context, String arg, LocationListener l, byte kind) {
        listener = l;
        WeatherFetchTask task = new WeatherFetchTask(this, kind);
        task.setContext(context);
        task.execute(arg);
    }

    /** Runs off the main thread: kind 0 fetches a forecast, 1 searches places. */
    static LocationResult fetch(Context context, String arg, byte kind) {
        String query = kind == 1 ? "search?q=" : arg.matches("\\d+") ? "forecast?w=" : "forecast?q=";
        HttpURLConnection http = null;
        try {
            URL url = new URL(context.getString(R.string.weather_url) + query + arg.replace(' ', '+'));
            http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(15000);
            http.setReadTimeout(15000);
            InputStream in = http.getInputStream();
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (http != null) http.disconnect();
        }
    }

    /** Reads a places list or a forecast channel; a forecast without its five days is no answer. */
    static LocationResult parse(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(in, "UTF-8");
        LocationResult r = new LocationResult();
        ArrayList<WeatherDay> days = new ArrayList<WeatherDay>();
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) continue;
            String tag = p.getName();
            if (tag.equals("places")) {
                r.cities = new ArrayList<CityItem>();
            } else if (tag.equals("place")) {
                CityItem c = new CityItem();
                c.woeid = p.getAttributeValue(null, "woeid");
                c.city = p.getAttributeValue(null, "city");
                c.country = p.getAttributeValue(null, "country");
                c.region = p.getAttributeValue(null, "region");
                r.cities.add(c);
            } else if (tag.equals("wind")) {
                r.windChill = p.getAttributeValue(null, "chill");
                r.windDirection = p.getAttributeValue(null, "direction");
                r.windSpeed = p.getAttributeValue(null, "speed");
            } else if (tag.equals("atmosphere")) {
                r.humidity = p.getAttributeValue(null, "humidity");
                r.pressure = p.getAttributeValue(null, "pressure");
                r.visibility = p.getAttributeValue(null, "visibility");
            } else if (tag.equals("astronomy")) {
                r.sunrise = p.getAttributeValue(null, "sunrise");
                r.sunset = p.getAttributeValue(null, "sunset");
            } else if (tag.equals("geo")) {
                r.latitude = p.getAttributeValue(null, "lat");
                r.longitude = p.getAttributeValue(null, "long");
            } else if (tag.equals("condition")) {
                r.conditionCode = Integer.parseInt(p.getAttributeValue(null, "code"));
                r.temperature = Integer.parseInt(p.getAttributeValue(null, "temp"));
            } else if (tag.equals("forecast")) {
                days.add(new WeatherDay(Integer.parseInt(p.getAttributeValue(null, "code")),
                        Integer.parseInt(p.getAttributeValue(null, "low")),
                        Integer.parseInt(p.getAttributeValue(null, "high"))));
            }
        }
        if (r.cities != null) return r;
        if (days.size() < 5) return null;
        r.today = days.get(0);
        r.tomorrow = days.get(1);
        r.day3 = days.get(2);
        r.day4 = days.get(3);
        r.day5 = days.get(4);
        return r;
    }
}
