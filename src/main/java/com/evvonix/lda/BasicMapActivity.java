/*
 * Places one titled marker on a Google map for each name in the map_places array. Each name is
 * paired by index with a "lat,lng" string from map_coordinates.
 */
package com.evvonix.lda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Campus map with one marker for each campus place; the places and their coordinates come from
 * the resources.
 */
public class BasicMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_map);

        GoogleMap map = ((MapView) findViewById(R.id.map_view)).getMap();
        String[] places = getResources().getStringArray(R.array.map_places);
        String[] coordinates = getResources().getStringArray(R.array.map_coordinates);
        for (int i = 0; i < places.length; i++) {
            // Each coordinate is split at the comma, so "12.5,77.25" gives latitude 12.5 and
            // longitude 77.25. map_coordinates must have at least as many entries as map_places.
            String[] latLng = coordinates[i].split(",");
            LatLng position = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            map.addMarker(new MarkerOptions().position(position).title(places[i]));
        }
    }
}
