/*
 * Fetches today's news for the organization stored in SessionManager and adds one inflated
 * item_news view per item. onCreate sets up a non-cancelable progress dialog and calls getNews,
 * which sends the organization id and the current time. The callback reads the body with
 * getStringResponse, dismisses the dialog and passes the text to handleNewsResponse. That method
 * fills the list, or shows a Snackbar for a non-200 status or bad JSON; the failure callback shows
 * one for a network error.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clientApiRequests.RetroAPI;

import datamodels.NewsDataModel;
import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Today's news of the attendee's organization.
 */
public class LdaNewsActivity extends AppCompatActivity {

    /**
     * Both the container for the news rows and the anchor for every Snackbar.
     */
    private LinearLayout linear_news_holder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lda_news);

        linear_news_holder = (LinearLayout) findViewById(R.id.linear_news_holder);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        getNews();
    }

    private void getNews() {
        progressDialog.show();
        String orgId = new SessionManager(this).getKeyOrgId();
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language. The
        // string also includes the time of day to the second.
        String todaysDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI api = adapter.create(RetroAPI.class);
        api.getNews(orgId, todaysDate, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String newsResponse = getStringResponse(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handleNewsResponse(newsResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showErrorSnack("Server error occured, Please try again.");
            }
        });
    }

    private void handleNewsResponse(String newsResponse) {
        try {
            JSONObject jsonResponse = new JSONObject(newsResponse);
            if (jsonResponse.getString("status").equals("200")) {
                // Items are added in array order. An item missing its title or description throws
                // and stops the loop, keeping the items already added.
                JSONArray array = jsonResponse.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    // NewsDataModel only carries the title and description pair to the view code
                    // below.
                    NewsDataModel news = new NewsDataModel(array.getJSONObject(i).getString("title"), array.getJSONObject(i).getString("description"));
                    // Inflated against the holder with attachToRoot false so the holder's layout
                    // params apply, then added explicitly below.
                    View item = LayoutInflater.from(this).inflate(R.layout.item_news, linear_news_holder, false);
                    ((TextView) item.findViewById(R.id.text_news_title)).setText(news.news_title);
                    ((TextView) item.findViewById(R.id.text_news_description)).setText(news.description);
                    linear_news_holder.addView(item);
                }
            } else {
                // Any non-200 status reads as no news, and nothing is added.
                showErrorSnack("No news today.");
            }
        } catch (JSONException e) {
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }

    private String getStringResponse(Response result) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators. On IOException the partial text, possibly
            // empty, is returned, and new JSONObject then throws, which leads to the exception
            // snack.
            BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void showErrorSnack(String msg) {
        Snackbar snackbar = Snackbar.make(linear_news_holder, msg, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
}
