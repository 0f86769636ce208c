package ru.talvenix.home.screens;

/**
 * Text and icon for a weather condition code (0-47; 3200 and anything else = not available),
 * one per group of codes.
 */
final class WeatherFormatter {

    // Group of each code 0-47: 0 storm, 1 thunder, 2 sleet/hail, 3 rain, 4 snow, 5 fog, 6 wind,
    // 7 cold, 8 cloudy, 9 partly cloudy, 10 clear night, 11 sunny/fair/hot; 12 = not available.
    private static final int[] GROUPS = {0, 0, 0, 1, 1, 2, 2, 2, 2, 3, 2, 3, 3, 4, 4, 4, 4, 2, 2, 5,
            5, 5, 5, 6, 6, 7, 8, 8, 8, 9, 9, 10, 11, 10, 11, 2, 11, 1, 1, 1, 3, 4, 4, 4, 9, 1, 4, 1};

    private static final int[] TEXTS = {R.string.condition_storm, R.string.condition_thunder,
            R.string.condition_sleet, R.string.condition_rain, R.string.condition_snow,
            R.string.condition_fog, R.string.condition_wind, R.string.condition_cold,
            R.string.condition_cloudy, R.string.condition_partly, R.string.condition_clear,
            R.string.condition_sunny, R.string.condition_nodata};

    private static final int[] ICONS = {R.drawable.weather_storm, R.drawable.weather_thunder,
            R.drawable.weather_sleet, R.drawable.weather_rain, R.drawable.weather_snow,
            R.drawable.weather_fog, R.drawable.weather_wind, R.drawable.weather_cold,
            R.drawable.weather_cloudy, R.drawable.weather_partly, R.drawable.weather_moon,
            R.drawable.weather_sunny, R.drawable.weather_nodata};

    private static int group(int code) {
        return code >= 0 && code < GROUPS.length ? GROUPS[code] : 12;
    }

    /** String resource of the condition's text. */
    static int getWeatherText(int code) {
        return TEXTS[group(code)];
    }

    /** Drawable resource of the condition's icon. */
    static int getWeatherIcon(int code) {
        return ICONS[group(code)];
    }
}
