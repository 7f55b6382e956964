/*
 * Builds a list of places from two parallel string arrays. For each index i, titles[i] and
 * descriptions[i] become a NearByDataModel with one shared placeholder image, and a row inflated
 * from item_near_by shows its three values. The rows follow array order, and the loop runs by the
 * length of titles.
 */
package com.evvonix.lda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import datamodels.NearByDataModel;

/**
 * Places near the campus, a fixed list from the resources.
 */
public class TempNearBy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_near_by);

        String[] titles = getResources().getStringArray(R.array.near_by_titles);
        String[] descriptions = getResources().getStringArray(R.array.near_by_descriptions);
        LinearLayout linear_near_by_holder = (LinearLayout) findViewById(R.id.linear_near_by_holder);
        // descriptions is read at the same index as titles, so it needs at least as many entries.
        for (int i = 0; i < titles.length; i++) {
            NearByDataModel place = new NearByDataModel(titles[i], descriptions[i], R.drawable.place_placeholder);
            // Passing the holder with attachToRoot false gives the row the holder's layout params
            // without adding it; addView below adds it.
            View item = LayoutInflater.from(this).inflate(R.layout.item_near_by, linear_near_by_holder, false);
            ((ImageView) item.findViewById(R.id.img_place)).setImageResource(place.place_image);
            ((TextView) item.findViewById(R.id.text_place_title)).setText(place.place_title);
            ((TextView) item.findViewById(R.id.text_place_description)).setText(place.description);
            linear_near_by_holder.addView(item);
        }
    }
}
