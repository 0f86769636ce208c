/*
 * Drives WeatherLoader against a local WeatherServer that serves a pipe-separated data file. The
 * file is written to a fresh temporary folder before each test, and the server is stopped after
 * it. Every request goes through await, which gives a new loader a listener and pumps the main
 * looper until that listener runs. The tests cover forecasts by woeid or encoded place name, place
 * search, null results for unknown ids, unparsable rows or a stopped server, and the maps link
 * opened from GeoScreen.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.talvenix.home.hd.weather.LocationListener;
import ru.talvenix.home.hd.weather.LocationResult;
import ru.talvenix.home.hd.weather.QueryEncoder;
import ru.talvenix.home.hd.weather.WeatherDay;
import ru.talvenix.home.hd.weather.WeatherLoader;
import ru.talvenix.home.hosts.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * A new folder per test, deleted afterwards, so each server reads its own copy of the data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        // The header line gives the column order. The last field holds five days as code/low/high.
        // The Texas row's first day has the high "hot", which the failure test relies on.
        File data = folder.newFile("weather.txt");
        Files.write(data.toPath(), String.join("\n",
                "# woeid|city|region|country|lat|long|code|temp|chill|dir|speed|hum|press|vis|rise|set|days",
                "2122265|Moscow|Moscow Federal City|Russia|55.75|37.62|26|41|36|200|9|87|29.77|6.21|7:43 am|5:12 pm|26/35/44|12/33/40|16/28/34|30/30/39|32/31/45",
                "615702|Paris|Ile-de-France|France|48.86|2.34|32|60|60|90|5|50|30.10|9.99|6:50 am|7:40 pm|32/50/64|30/48/62|28/47/60|11/45/55|34/46/63",
                "2436704|Paris|Texas|United States|33.66|-95.55|34|78|78|180|12|40|29.90|10|7:10 am|7:50 pm|34/60/hot|34/61/80|32/62/82|4/63/79|30/60/77",
                "2122471|Нижний Новгород|Нижегородская область|Russia|56.33|44.00|14|25|18|270|7|90|29.50|3|8:01 am|4:40 pm|14/20/27|16/18/24|26/15/22|31/12/20|32/14/23")
                .getBytes(StandardCharsets.UTF_8));
        // The server listens on the port of the weather_url resource, so requests built from that
        // URL reach it.
        server = WeatherServer.start(Uri.parse(context.getString(R.string.weather_url)).getPort(), data);
    }

    @After
    public void stopServer() {
        // Stops the server after each test so the next test can start one on the same port.
        server.stop();
    }

    /**
     * Single-element arrays let the listener lambda write results. The done flag tells a listener
     * called with null apart from one never called. Polling is capped at 400 rounds of 25 ms,
     * about 10 seconds. Each round idles the main looper so callbacks posted there run.
     */
    private static LocationResult await(BiConsumer<WeatherLoader, LocationListener> call) throws Exception {
        LocationResult[] got = new LocationResult[1];
        boolean[] done = new boolean[1];
        call.accept(new WeatherLoader(), r -> { got[0] = r; done[0] = true; });
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the listener was called", done[0]);
        return got[0];
    }

    /**
     * Formats the five days as "code/low/high", space-separated, for example "26/35/44 12/33/40 …"
     * for the first data row.
     */
    private static String days(LocationResult r) {
        StringBuilder s = new StringBuilder();
        for (WeatherDay d : new WeatherDay[] {r.today, r.tomorrow, r.day3, r.day4, r.day5}) {
            s.append(d.code).append('/').append(d.low).append('/').append(d.high).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void forecastByWoeidOrByPlaceNameCarriesCurrentWeatherAndFiveDays() throws Exception {
        LocationResult r = await((l, cb) -> l.load(context, "2122265", cb));
        // The current-weather fields are joined in column order, so one string compare checks the
        // whole row parsed into the right fields.
        assertEquals("26 41 36 200 9 87 29.77 6.21 7:43 am 5:12 pm 55.75 37.62", String.join(" ",
                "" + r.conditionCode, "" + r.temperature, r.windChill, r.windDirection, r.windSpeed,
                r.humidity, r.pressure, r.visibility, r.sunrise, r.sunset, r.latitude, r.longitude));
        assertEquals("26/35/44 12/33/40 16/28/34 30/30/39 32/31/45", days(r));
        // Condition code 26 resolves through WeatherFormatter to the "Cloudy" string resource.
        assertEquals("Cloudy", context.getString(WeatherFormatter.getWeatherText(r.conditionCode)));

        // A lower-case, encoded Cyrillic query still finds the mixed-case row and returns its
        // forecast.
        r = await((l, cb) -> l.load(context, QueryEncoder.encode("нижний новгород"), cb));
        assertEquals(25, r.temperature);
        assertEquals("14/20/27 16/18/24 26/15/22 31/12/20 32/14/23", days(r));
    }

    @Test
    public void placeSearchListsEveryMatchOrNone() throws Exception {
        // "paris" matches both Paris rows, returned in file order with woeid, city, country and
        // region filled.
        LocationResult r = await((l, cb) -> l.searchLocations(context, QueryEncoder.encode("paris"), cb));
        assertEquals(2, r.cities.size());
        assertEquals("615702 Paris France Ile-de-France", r.cities.get(0).woeid + " " + r.cities.get(0).city
                + " " + r.cities.get(0).country + " " + r.cities.get(0).region);
        assertEquals("2436704 United States Texas", r.cities.get(1).woeid + " " + r.cities.get(1).country
                + " " + r.cities.get(1).region);
        // The added region narrows the search to the Texas row; an unmatched name gives an empty
        // list rather than null.
        assertEquals(1, await((l, cb) -> l.searchLocations(context, "Paris Texas", cb)).cities.size());
        assertEquals(0, await((l, cb) -> l.searchLocations(context, "Atlantis", cb)).cities.size());
    }

    @Test
    public void unknownPlaceBadAnswerOrStoppedServerGivesNull() throws Exception {
        // Woeid "1" is not in the file, so the listener receives null.
        assertNull(await((l, cb) -> l.load(context, "1", cb)));
        // Paris, Texas has a high that is no number: the answer does not parse.
        assertNull(await((l, cb) -> l.load(context, "2436704", cb)));
        // Once the server is stopped, a failed connection reaches the listener as null for both
        // load and search.
        server.stop();
        assertNull(await((l, cb) -> l.load(context, "2122265", cb)));
        assertNull(await((l, cb) -> l.searchLocations(context, "Paris", cb)));
    }

    @Test
    public void geoMapOpensMapsWithTheEncodedPlace() {
        // GeoScreen reads the place, coordinates and sun times from these string extras.
        Intent start = new Intent(context, GeoScreen.class).putExtra("city", "Нижний Новгород")
                .putExtra("country", "Russia").putExtra("latitude", "56.33").putExtra("longitude", "44.00")
                .putExtra("sunrise", "8:01 am").putExtra("sunset", "4:40 pm");
        GeoScreen geo = Robolectric.buildActivity(GeoScreen.class, start).setup().get();
        assertEquals("Sunrise: 8:01 am", ((TextView) geo.findViewById(R.id.geoSunrise)).getText().toString());
        assertEquals("Нижний Новгород, Russia", ((TextView) geo.findViewById(R.id.geoCityBottom)).getText().toString());
        // Clicking the map view starts an activity whose URL carries city and country,
        // percent-encoded as UTF-8, with spaces written as '+'.
        geo.findViewById(R.id.geoMap).performClick();
        assertEquals("https://maps.google.ru/maps?safe=off&q=%D0%9D%D0%B8%D0%B6%D0%BD%D0%B8%D0%B9+"
                + "%D0%9D%D0%BE%D0%B2%D0%B3%D0%BE%D1%80%D0%BE%D0%B4+Russia&ie=UTF-8",
                shadowOf(geo).getNextStartedActivity().getDataString());
    }
}
