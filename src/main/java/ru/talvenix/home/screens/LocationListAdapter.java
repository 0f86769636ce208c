/*
 * Adapts a list of weather CityItem entries for a list view, with one row per entry. Each row
 * shows the city name, the country with the region appended when one is present, and the woeid.
 */
package ru.talvenix.home.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.talvenix.home.hd.weather.CityItem;

public final class LocationListAdapter extends BaseAdapter {
    LocationListAdapter(LayoutInflater i, ArrayList l) {
        this.inflater = i;
        this.locations = l;
    }
    
    @Override
    public final int getCount() {
        return this.locations.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return this.locations.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = this.inflater.inflate(R.layout.location_item, parent, false);
        // The untyped list element is cast back to CityItem, so any other element type would throw
        // a ClassCastException here.
        CityItem item = (CityItem) getItem(position);
        ((TextView) view.findViewById(R.id.locationItemCity)).setText(item.city);
        String countryName = item.country;
        // The region must be non-null. For example, country "Russia" with region "Moscow" shows
        // "Russia, Moscow", while an empty region leaves just the country.
        if (!item.region.isEmpty()) {
            countryName = new StringBuilder(String.valueOf(countryName)).append(", ").append(item.region).toString();
        }
        ((TextView) view.findViewById(R.id.locationItemCountry)).setText(countryName);
        ((TextView) view.findViewById(R.id.locationItemWoeid)).setText(item.woeid);
        return view;
    }
    
    LayoutInflater inflater;
    
    ArrayList locations;
}
