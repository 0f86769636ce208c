/*
 * Feeds a list of fixed time zone rows, each showing a UTC offset label beside the matching city
 * label. Two parallel string arrays supply the text, and getView writes index i of both into a
 * recycled or newly inflated timezone_item row. Positions are the only item identity: getItem and
 * getItemId both return the position itself, so a caller maps a choice back to a zone by indexing
 * the arrays.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class TimezoneAdapter extends BaseAdapter {

	/**
	 * Offset text, paired index by index with cityLabels (for example, index 26 is "UTC -03:30"
	 * beside "Newfoundland"). Both arrays hold 96 entries, so adding, removing or reordering an
	 * entry in one without the same change in the other shifts every later row out of step. If
	 * this array ends up shorter than cityLabels, getView throws ArrayIndexOutOfBoundsException on
	 * the last rows.
	 */
	final String[] gmtLabels = new String[] {"UTC -11:00", "UTC -10:00", "UTC -09:00", "UTC -08:00"
	, "UTC -08:00", "UTC -07:00", "UTC -07:00", "UTC -07:00", "UTC -06:00", "UTC -06:00", "UTC -06:00"
	, "UTC -06:00", "UTC -05:00", "UTC -05:00", "UTC -05:00", "UTC -04:00", "UTC -04:00", "UTC -04:00", "UTC -04:00"
	, "UTC -04:00", "UTC -04:00", "UTC -03:00", "UTC -03:00", "UTC -03:00", "UTC -03:00", "UTC -03:00", "UTC -03:30"
	, "UTC -02:00", "UTC -01:00", "UTC -01:00", "UTC +00:00", "UTC +00:00", "UTC +00:00", "UTC +01:00", "UTC +01:00"
	, "UTC +01:00", "UTC +01:00", "UTC +01:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00"
	, "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +03:00", "UTC +03:00", "UTC +03:00"
	, "UTC +03:00", "UTC +03:00", "UTC +03:30", "UTC +04:00", "UTC +04:00", "UTC +04:00", "UTC +04:00", "UTC +04:00"
	, "UTC +04:00", "UTC +04:30", "UTC +05:00", "UTC +05:00", "UTC +05:00", "UTC +05:30", "UTC +05:30", "UTC +05:45", "UTC +06:00"
	, "UTC +06:00", "UTC +06:00", "UTC +06:30", "UTC +07:00", "UTC +07:00", "UTC +08:00", "UTC +08:00", "UTC +08:00"
	, "UTC +08:00", "UTC +08:00", "UTC +08:00", "UTC +09:00", "UTC +09:00", "UTC +09:00", "UTC +09:30", "UTC +09:30"
	, "UTC +10:00", "UTC +10:00", "UTC +10:00", "UTC +10:00", "UTC +10:00", "UTC +11:00", "UTC +11:00", "UTC +11:00"
	, "UTC +12:00", "UTC +12:00", "UTC +12:00", "UTC +13:00"};
	/**
	 * City text for each row. Its length sets getCount, so it decides how many rows exist.
	 */
	final String[] cityLabels = new String[] {"Midway Island", "Hawaii", "Alaska", "Baja California", "Pacific Time (US & Canada)"
	, "Arizona", "Chihuahua, La Paz, Mazatlan", "Mountain Time (US & Canada)", "Central America", "Central Time (US & Canada)", "Guadalajara, Mexico City, Monterrey"
	, "Saskatchewan", "Bogota, Lima, Quito", "Eastern Time (US & Canada)", "Indiana (East)", "Asuncion", "Atlantic Time (Canada)"
	, "Caracas", "Cuiaba", "Georgetown, La Paz, Manaus, San Juan", "Santiago", "Buenos Aires"
	, "Brasilia", "Cayenne, Fortaleza", "Greenland", "Montevideo", "Newfoundland", "Mid-Atlantic"
	, "Azores", "Cabo Verde", "Casablanca", "Dublin, Edinburgh, Lisbon, London"
	, "Monrovia, Reykjavik", "Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna", "Belgrade, Bratislava, Budapest, Ljubljana, Prague"
	, "Brussels, Copenhagen, Madrid, Paris", "Sarajevo, Skopje, Warsaw, Zagreb", "West Central Africa"
	, "Amman", "Athens, Bucharest, Istanbul", "Beirut", "Cairo", "Damascus", "Harare, Pretoria"
	, "Helsinki, Kyiv, Riga, Sofia, Tallinn, Vilnius", "Jerusalem", "Kaliningrad", "Windhoek", "Baghdad"
	, "Kuwait, Riyadh", "Minsk", "Moscow, St. Petersburg, Volgograd"
	, "Nairobi", "Tehran", "Abu Dhabi, Muscat", "Baku", "Port Louis", "Samara", "Tbilisi"
	, "Yerevan", "Kabul", "Islamabad, Karachi", "Tashkent", "Yekaterinburg", "Chennai, Kolkata, Mumbai, New Delhi"
	, "Sri Jayawardenepura", "Kathmandu", "Astana", "Dhaka", "Novosibirsk, Omsk", "Yangon (Rangoon)"
	, "Bangkok, Hanoi, Jakarta", "Krasnoyarsk", "Beijing, Chongqing, Hong Kong, Urumqi", "Irkutsk"
	, "Kuala Lumpur, Singapore", "Perth", "Taipei", "Ulaanbaatar", "Osaka, Sapporo, Tokyo", "Seoul"
	, "Yakutsk", "Adelaide", "Darwin", "Brisbane", "Canberra, Melbourne, Sydney", "Guam, Port Moresby"
	, "Hobart", "Vladivostok", "Samoa", "Solomon Is., New Caledonia", "Srednekolymsk", "Auckland, Wellington"
	, "Fiji, Marshall Is.", "Petropavlovsk-Kamchatsky", "Nuku'alofa"};

	/**
	 * Builds rows from R.layout.timezone_item. It is supplied by the constructor and used only in
	 * getView.
	 */
	LayoutInflater inflater;

	TimezoneAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

    /**
     * One row per entry: getView reads both arrays at each position.
     */
    public final int getCount() {
        return cityLabels.length;
    }

    /**
     * Returns the boxed position, not a label, so the selected index has to be looked up in the
     * two arrays.
     */
    public final Object getItem(final int i) {
        return Integer.valueOf(i);
    }

    public final long getItemId(final int i) {
        return i;
    }

    /**
     * Recycles convertView when the list passes one in and overwrites both text fields, so no text
     * from an earlier row is left behind.
     */
    public final View getView(final int i, View convertView, final ViewGroup parent) {
      // Inflates with attachToRoot false, because the list attaches the returned row itself.
      if (convertView == null)
        convertView = inflater.inflate(R.layout.timezone_item, parent, false);
      ((TextView) convertView.findViewById(R.id.timezoneItemGmt)).setText(gmtLabels[i]);
      ((TextView) convertView.findViewById(R.id.timezoneItemCities)).setText(cityLabels[i]);
      return convertView;
    }
}
