package ru.talvenix.home.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the weather service the launcher asked (Yahoo-style weather RSS and place search,
 * retired): an HTTP server on 127.0.0.1 that answers from a data file its caller gives, read anew
 * for every request.
 *   GET /forecast?w=WOEID or /forecast?q=TEXT (first place found): an RSS channel with the place's
 *       weather (°F, mph, inHg, codes 0-47 / 3200); 404 when no place fits.
 *   GET /search?q=TEXT: the places whose city, region and country hold every word of TEXT.
 * Data file, UTF-8, one place a line, fields split by '|' ('#' lines are comments):
 *   woeid|city|region|country|lat|long|code|temp|chill|wind direction|wind speed|humidity|
 *   pressure|visibility|sunrise|sunset|day1|day2|day3|day4|day5   (each day: code/low/high)
 * Run: java -cp target/test-classes ru.talvenix.home.hosts.WeatherServer PORT FILE
 */
public final class WeatherServer {

    private final HttpServer server;
    private final File data;

    private WeatherServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static WeatherServer start(int port, File data) throws IOException {
        return new WeatherServer(port, data);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        String key = raw == null ? "" : raw.substring(0, raw.indexOf('=') + 1);
        String value = raw == null ? "" : URLDecoder.decode(raw.substring(key.length()), "UTF-8");
        List<String[]> found = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 21) continue;
            if (key.equals("w=") ? f[0].equals(value) : key.equals("q=") && matches(f, value)) found.add(f);
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (path.equals("/search")) {
            x.append("<places count=\"").append(found.size()).append("\">\n");
            for (String[] f : found) tag(x, "place", "woeid", f[0], "city", f[1], "region", f[2], "country", f[3]);
            x.append("</places>\n");
        } else if (path.equals("/forecast") && !found.isEmpty()) {
            String[] f = found.get(0);
            x.append("<rss version=\"2.0\"><channel>\n");
            tag(x, "location", "woeid", f[0], "city", f[1], "region", f[2], "country", f[3]);
            tag(x, "units", "temperature", "F", "distance", "mi", "pressure", "in", "speed", "mph");
            tag(x, "wind", "chill", f[8], "direction", f[9], "speed", f[10]);
            tag(x, "atmosphere", "humidity", f[11], "pressure", f[12], "visibility", f[13]);
            tag(x, "astronomy", "sunrise", f[14], "sunset", f[15]);
            x.append("<item>\n");
            tag(x, "geo", "lat", f[4], "long", f[5]);
            tag(x, "condition", "code", f[6], "temp", f[7]);
            for (int d = 16; d < 21; d++) {
                String[] day = f[d].split("/");
                tag(x, "forecast", "code", day[0], "low", day[1], "high", day[2]);
            }
            x.append("</item></channel></rss>\n");
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = x.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Every word of the text is found in the place's city, region or country, ignoring case. */
    private static boolean matches(String[] f, String text) {
        String names = (f[1] + " " + f[2] + " " + f[3]).toLowerCase(Locale.ROOT);
        String words = text.trim().toLowerCase(Locale.ROOT);
        if (words.isEmpty()) return false;
        for (String word : words.split("\\s+")) {
            if (!names.contains(word)) return false;
        }
        return true;
    }

    private static void tag(StringBuilder x, String name, String... attrs) {
        x.append('<').append(name);
        for (int i = 0; i < attrs.length; i += 2) {
            x.append(' ').append(attrs[i]).append("=\"").append(attrs[i + 1].replace("&", "&amp;")
                    .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
        }
        x.append("/>\n");
    }
}
