/*
 * Loads the answers to one poll question and lists them as plain text rows. onCreate reads the
 * question id from the "PoolId" extra and calls getPollAnswers, which shows a blocking progress
 * dialog and sends the id to the server. On success, getStringResponse reads the body, the dialog
 * is dismissed, and handlePollAnswersResponse sets the question and adds one row per answer. A
 * network failure, a non-200 status or bad JSON each ends in a Snackbar instead.
 */
package com.evvonix.lda;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import clientApiRequests.RetroAPI;

import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Admin's view of one poll question ("PoolId"): the question and each answer given with its count.
 */
public class AdminPollingActivity extends AppCompatActivity {

    /**
     * root_linear_poll_answers anchors the Snackbars; linear_poll_answers receives the answer
     * rows.
     */
    private LinearLayout root_linear_poll_answers, linear_poll_answers;
    private TextView text_poll_question;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polling);

        root_linear_poll_answers = (LinearLayout) findViewById(R.id.root_linear_poll_answers);
        linear_poll_answers = (LinearLayout) findViewById(R.id.linear_poll_answers);
        text_poll_question = (TextView) findViewById(R.id.text_poll_question);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        getPollAnswers(getIntent().getStringExtra("PoolId"));
    }

    private void getPollAnswers(String pollId) {
        progressDialog.show();
        // A new RestAdapter is built on each call, using Retrofit's default client and the base
        // URL from StaticDataModel.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI api = adapter.create(RetroAPI.class);
        // Retrofit runs the request off the main thread and, on Android, delivers success and
        // failure on the main thread. That is why these callbacks can touch views.
        api.getPollAnswers(pollId, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // The body is read before the dialog is dismissed, so the dialog also covers the
                // read.
                String answersResponse = getStringResponse(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handlePollAnswersResponse(answersResponse);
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

    private void handlePollAnswersResponse(String answersResponse) {
        try {
            JSONObject jsonResponse = new JSONObject(answersResponse);
            // getString converts a numeric status to text, so both "200" and 200 in the JSON pass
            // this check.
            if (!jsonResponse.getString("status").equals("200")) {
                showErrorSnack("Poll not found.");
                return;
            }
            text_poll_question.setText(jsonResponse.getString("question"));
            JSONArray answers = jsonResponse.getJSONArray("data");
            // An empty list only shows a notice. The loop below then adds nothing, and the
            // question text stays set.
            if (answers.length() == 0) {
                showErrorSnack("No answers yet.");
            }
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                TextView row = new TextView(this);
                // Each row reads like "Yes : 3", the answer text and then its count. A missing or
                // non-numeric count throws JSONException, which stops adding rows but keeps the
                // rows already added.
                row.setText(answer.getString("answer") + " : " + answer.getInt("count"));
                linear_poll_answers.addView(row);
            }
        } catch (JSONException e) {
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }

    private String getStringResponse(Response result) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators, which suits a single JSON object. On
            // IOException the text read so far, possibly empty, is returned, and new JSONObject in
            // the handler then throws and shows the exception snack.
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
        Snackbar snackbar = Snackbar.make(root_linear_poll_answers, msg, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
}
