/*
 * Shows one day's food menu split into four meal tabs. showTab builds a new fragment for the
 * chosen meal, puts it into food_tab_container and disables that meal's button. Picking a date in
 * the spinner calls getFoodMenu. handleFoodMenuResponse then saves the reply's data through
 * FoodMenuPreference and afterwards calls showTab again. current_tab_id is the state shared across
 * these calls: it keeps the same meal open after a reload.
 */
package com.evvonix.lda;

import SharedPreferences.FoodMenuPreference;
import SharedPreferences.SessionManager;

import adapter.DateSpinnerAdapter;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import clientApiRequests.RetroAPI;

import datamodels.StaticDataModel;

import fragments.TabBreakFast;
import fragments.TabDinner;
import fragments.TabHighTea;
import fragments.TabLunch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Food menu screen: one meal tab at a time over the saved menu, and a spinner of the days that
 * have a menu ("LIST"). Picking another day loads that day's menu, saves it and shows it.
 */
public class FoodMenuActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The four tab buttons. initViews gives each one this activity as its click listener, and
     * showTab enables every one except the shown tab.
     */
    private static final int[] TAB_IDS = {R.id.tab_breakfast, R.id.tab_lunch, R.id.tab_high_tea, R.id.tab_dinner};
    private LinearLayout root_linear_food;
    private Spinner spinner_dates;
    private ArrayList<String> batch_dates;
    private ProgressDialog progressDialog;
    /**
     * Starts on breakfast. showTab updates it, so a reloaded menu redraws the tab the user was on.
     */
    private int current_tab_id = R.id.tab_breakfast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_menu);

        initViews();
    }

    private void initViews() {
        root_linear_food = (LinearLayout) findViewById(R.id.root_linear_food);
        for (int tab_id : TAB_IDS) {
            findViewById(tab_id).setOnClickListener(this);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Must not be null, because it goes straight to the spinner adapter and has indexOf called
        // on it.
        batch_dates = getIntent().getStringArrayListExtra("LIST");
        spinner_dates = (Spinner) findViewById(R.id.spinner_dates);
        spinner_dates.setAdapter(new DateSpinnerAdapter(this, batch_dates));
        // The saved menu is today's, so the spinner starts on today and only another pick loads.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        // If today is third in the list, indexOf gives 2. If today is absent, it gives -1, and
        // Math.max turns that into 0, the first date.
        spinner_dates.setSelection(Math.max(0, batch_dates.indexOf(today)), false);
        // Registered after setSelection, so the starting selection is made before this activity
        // starts listening.
        spinner_dates.setOnItemSelectedListener(this);

        // Draws the starting tab without a request; requests come only through onItemSelected.
        showTab(current_tab_id);
    }

    private void showTab(int tab_id) {
        current_tab_id = tab_id;
        Fragment tab;
        // Any id other than lunch, high tea or dinner, including breakfast, falls through to
        // TabBreakFast.
        if (tab_id == R.id.tab_lunch) {
            tab = new TabLunch();
        } else if (tab_id == R.id.tab_high_tea) {
            tab = new TabHighTea();
        } else if (tab_id == R.id.tab_dinner) {
            tab = new TabDinner();
        } else {
            tab = new TabBreakFast();
        }
        // the shown tab's button is disabled, so the row tells which meal is showing
        for (int id : TAB_IDS) {
            findViewById(id).setEnabled(id != tab_id);
        }
        // replace drops whatever fragment the container held, so only one meal tab is attached at
        // a time. A new fragment is built on every call, even for the tab already shown.
        getFragmentManager().beginTransaction().replace(R.id.food_tab_container, tab).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the four tab buttons have this listener, so v.getId() is one of TAB_IDS.
        showTab(v.getId());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes batch_dates because the spinner adapter was built from the same list.
        getFoodMenu(batch_dates.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void getFoodMenu(String batchDate) {
        progressDialog.show();
        String org_id = new SessionManager(this).getKeyOrgId();

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI retroAPI = adapter.create(RetroAPI.class);
        // The date goes out exactly as stored in the list, not reformatted.
        retroAPI.getTodaysMenu(org_id, batchDate, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String responseString = getStringResponse(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handleFoodMenuResponse(responseString);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showErrorSnack("Server error occured,Please try again.");
            }
        });
    }

    private void handleFoodMenuResponse(String responseString) {
        try {
            JSONObject rootMenuObject = new JSONObject(responseString);
            if (rootMenuObject.getString("status").equals("200")) {
                // The data field is saved as its raw string first. showTab then runs afterwards
                // and builds a fresh tab fragment.
                new FoodMenuPreference(this).saveFoodMenu(rootMenuObject.getString("data"));
                showTab(current_tab_id);
            } else {
                // A non-200 status leaves the saved menu and the shown tab as they were.
                showErrorSnack("Food menu will be updated soon.");
            }
        } catch (JSONException e) {
            showErrorSnack("Unable to fetch food information");
            e.printStackTrace();
        }
    }

    private String getStringResponse(Response response) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void showErrorSnack(String errMessage) {
        Snackbar snackbar = Snackbar.make(root_linear_food, errMessage, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
}
