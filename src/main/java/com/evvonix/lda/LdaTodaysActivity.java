/*
 * Lists today's activities of the attendee's batch in a RecyclerView. initViews attaches a
 * vertical LinearLayoutManager and prepares the progress dialog. getTodaysActivities then sends
 * the batch id and the current time. The success callback reads the body, dismisses the dialog and
 * passes the text to handleActivitiesResponse, which builds one HallDataModel per activity and
 * sets a new AllocatedHallAdapter. Network failures, non-200 statuses and bad JSON each show a
 * Snackbar on root_linear_activities.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import adapter.AllocatedHallAdapter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import clientApiRequests.RetroAPI;

import datamodels.HallDataModel;
import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Today's activities of the attendee's batch: hall, activity, from, to and date of each.
 */
public class LdaTodaysActivity extends AppCompatActivity {

    /**
     * The anchor view for every Snackbar this screen shows.
     */
    private LinearLayout root_linear_activities;
    private RecyclerView recycler_activities;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lda_todays);

        initViews();
        getTodaysActivities();
    }

    private void initViews() {
        root_linear_activities = (LinearLayout) findViewById(R.id.root_linear_activities);
        recycler_activities = (RecyclerView) findViewById(R.id.recycler_activities);
        // A RecyclerView needs a layout manager before it can lay out rows, and
        // LinearLayoutManager defaults to a vertical list.
        recycler_activities.setLayoutManager(new LinearLayoutManager(this));
        // Not cancelable, so it stays up until one of the callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    private void getTodaysActivities() {
        progressDialog.show();
        String batchId = new SessionManager(this).getKeyBatchId();
        // The same format FeedBackActivity sends, so both screens ask for the same day's list.
        String todaysDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI api = adapter.create(RetroAPI.class);
        api.getTodayActivities(batchId, todaysDate, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String activitiesResponse = getStringResponse(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handleActivitiesResponse(activitiesResponse);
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

    private void handleActivitiesResponse(String activitiesResponse) {
        try {
            JSONObject jsonResponse = new JSONObject(activitiesResponse);
            // getString converts a numeric status to text, so "200" and 200 in the JSON both
            // compare equal here.
            String status = jsonResponse.getString("status");
            if (status.equals("200")) {
                // The list is built in full before the adapter is set. A JSONException part way
                // through therefore sets no adapter at all.
                ArrayList<HallDataModel> hall_list = new ArrayList<>();
                JSONArray array = jsonResponse.getJSONArray("activities");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject activity = array.getJSONObject(i);
                    // Only five of the activity's fields are used, passed in the order hall, name,
                    // from, to, date.
                    hall_list.add(new HallDataModel(activity.getString("hall"), activity.getString("name"),
                            activity.getString("activityfrom"), activity.getString("activityto"), activity.getString("activity_date")));
                }
                // A new adapter is set per reply. With an empty array the list simply has no rows,
                // and no message is shown.
                recycler_activities.setAdapter(new AllocatedHallAdapter(hall_list, this));
            } else {
                // Any non-200 status is shown as no activities.
                showErrorSnack("No activities today.");
            }
        } catch (JSONException e) {
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }

    private String getStringResponse(Response result) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators. On IOException the partial text is returned,
            // and the handler then reports it as an exception.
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
        // Snackbar.make looks up a suitable parent from this view upward, so the root layout works
        // as the anchor.
        Snackbar snackbar = Snackbar.make(root_linear_activities, msg, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
}
