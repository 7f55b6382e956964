/*
 * Collects feedback on one of today's activities for the attendee's batch. onCreate wires the
 * views and calls getTodaysActivities, which sends the batch id and the current time to the
 * server. handleActivitiesResponse turns the reply into activity_list, with a placeholder at index
 * 0, and sets that list on the spinner. onClick checks that a real activity is picked and the text
 * is not blank; saveFeedback then sends the user id, the chosen activity's id and the text.
 * handleFeedbackResponse closes the screen on status 200. Each request shows a non-cancelable
 * dialog that its callback dismisses before handling the reply.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import adapter.CustomSpinnerAdapter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import clientApiRequests.RetroAPI;

import datamodels.ActivityDataModel;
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
 * Feedback on one of today's activities: the activity is chosen in a spinner whose first entry is
 * the hint, the feedback is written below it and sent.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout root_linear_feedback;
    private Spinner spinner_activities;
    private EditText edit_feedback;
    private ProgressDialog progressDialog;
    /**
     * Spinner position n maps to activity_list.get(n). Before any reply, the spinner has no
     * adapter and reports position -1, which onClick rejects.
     */
    private ArrayList<ActivityDataModel> activity_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        initViews();
        getTodaysActivities();
    }

    private void initViews() {
        root_linear_feedback = (LinearLayout) findViewById(R.id.root_linear_feedback);
        spinner_activities = (Spinner) findViewById(R.id.spinner_activities);
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        findViewById(R.id.btn_submit_feedback).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    private void getTodaysActivities() {
        progressDialog.show();
        String batchId = new SessionManager(this).getKeyBatchId();
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language. The
        // string also carries the time of day to the second.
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
        // entry 0 stands for the hint, so the spinner shows it until an activity is chosen
        activity_list = new ArrayList<>();
        activity_list.add(new ActivityDataModel(0, "Select activity", "", "", "", "", "", ""));
        try {
            JSONObject jsonResponse = new JSONObject(activitiesResponse);
            // Any other status leaves only the placeholder in the list.
            if (jsonResponse.getString("status").equals("200")) {
                JSONArray array = jsonResponse.getJSONArray("activities");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject activity = array.getJSONObject(i);
                    // A missing key in any activity throws JSONException, which skips the
                    // remaining activities; the ones already added stay in the list.
                    activity_list.add(new ActivityDataModel(activity.getInt("id"), activity.getString("name"),
                            activity.getString("activityfrom"), activity.getString("activityto"), activity.getString("activity_date"),
                            activity.getString("description"), activity.getString("conductedby"), activity.getString("hall")));
                }
            } else {
                showErrorSnack("No activities today.");
            }
        } catch (JSONException e) {
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
        // Set after the try, so the spinner gets the list whether parsing succeeded, stopped part
        // way, or the status was not 200.
        spinner_activities.setAdapter(new CustomSpinnerAdapter(this, activity_list, "Select activity"));
    }

    @Override
    public void onClick(View v) {
        int position = spinner_activities.getSelectedItemPosition();
        String feedback = edit_feedback.getText().toString();
        // Position 0 is the hint, and -1 means nothing is selected (for example, no adapter yet);
        // both are refused here.
        if (position <= 0) {
            Toast.makeText(getApplicationContext(), "Please select an activity.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(feedback.trim())) {
            Toast.makeText(getApplicationContext(), "Please enter your feedback.", Toast.LENGTH_LONG).show();
        } else {
            // The same index as the spinner, because the spinner's adapter was built from this
            // list.
            saveFeedback(activity_list.get(position).id, feedback);
        }
    }

    private void saveFeedback(int activityId, String feedback) {
        progressDialog.show();
        String userId = new SessionManager(this).getKeyUserId();

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI api = adapter.create(RetroAPI.class);
        api.saveFeedback(userId, Integer.toString(activityId), feedback, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String feedbackResponse = getStringResponse(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handleFeedbackResponse(feedbackResponse);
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

    private void handleFeedbackResponse(String feedbackResponse) {
        try {
            // Only status 200 finishes the screen, so a failed submit keeps the typed text for
            // another try.
            if (new JSONObject(feedbackResponse).getString("status").equals("200")) {
                Toast.makeText(getApplicationContext(), "Feedback submitted successfully.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                showErrorSnack("Failed to submit feedback, Please try again.");
            }
        } catch (JSONException e) {
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }

    private String getStringResponse(Response result) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators. On IOException only what was read is returned,
            // and the JSON handlers then report it as an exception.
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
        Snackbar snackbar = Snackbar.make(root_linear_feedback, msg, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
}
