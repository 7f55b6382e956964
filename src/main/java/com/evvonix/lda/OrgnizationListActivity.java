/*
 * Drives a three-step admin pick. On create it loads the organizations; a tap on one loads its
 * event days into a second list; a tap on a day stores that day's id and reveals the attendee,
 * feedback and poll buttons. Each button reads the stored day id back and, with the organization
 * id held in org_id, fetches its list into the one shared recycler. All four requests go through
 * ListCallback, which hides the progress dialog, unwraps the reply's data array and either passes
 * it to the caller's row builder or shows a snackbar.
 */
package com.evvonix.lda;

import Listeners.EventDayListener;
import Listeners.OragnizationListener;

import SharedPreferences.CurrentBatchManager;
import SharedPreferences.SessionManager;

import adapter.AdminFeedbackAdapter;
import adapter.AdminPollListAdapter;
import adapter.AttendeeListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clientApiRequests.RetroAPI;

import datamodels.AttendeeModel;
import datamodels.FeedbackModel;
import datamodels.PollListModel;
import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Admin screen: the organizations, the event days of the chosen one, and for the chosen day its
 * attendees, feedback or polls.
 */
public class OrgnizationListActivity extends AppCompatActivity implements OragnizationListener, EventDayListener, View.OnClickListener {

    /**
     * linear_organizations and linear_event_days receive rows built by addRow.
     * linear_batch_buttons is hidden when an organization is picked and shown again when one of
     * its days is picked.
     */
    private LinearLayout root_linear_organization, linear_organizations, linear_event_days, linear_batch_buttons;
    private TextView text_selected_batch;
    /**
     * One recycler serves all three lists; each successful list request replaces its adapter.
     */
    private RecyclerView recycler_admin_list;
    /**
     * One dialog is shared by every request: it is shown before each call and dismissed only
     * inside ListCallback, on success or failure.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by selectedOrgid and sent with each of the three list requests from onClick.
     */
    private String org_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgnization_list);

        // Views must be bound first, because the callback of getOrganizations writes into
        // linear_organizations and dismisses progressDialog.
        initViews();
        getOrganizations();
    }

    private void initViews() {
        root_linear_organization = (LinearLayout) findViewById(R.id.root_linear_organization);
        linear_organizations = (LinearLayout) findViewById(R.id.linear_organizations);
        linear_event_days = (LinearLayout) findViewById(R.id.linear_event_days);
        linear_batch_buttons = (LinearLayout) findViewById(R.id.linear_batch_buttons);
        text_selected_batch = (TextView) findViewById(R.id.text_selected_batch);
        recycler_admin_list = (RecyclerView) findViewById(R.id.recycler_admin_list);
        // Without a layout manager the RecyclerView would lay out no rows at all.
        recycler_admin_list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_attendees).setOnClickListener(this);
        findViewById(R.id.btn_feedbacks).setOnClickListener(this);
        findViewById(R.id.btn_polls).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the screen stays blocked until ListCallback dismisses the dialog.
        progressDialog.setCancelable(false);
    }

    /**
     * Builds a new RestAdapter on every call, always against StaticDataModel.REST_BASE_URL.
     */
    private RetroAPI getApi() {
        return new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build().create(RetroAPI.class);
    }

    private void getOrganizations() {
        progressDialog.show();
        // Rows are appended without clearing the holder first; this runs once, from onCreate.
        getApi().getOrganizations(new ListCallback() {
            @Override
            void handleList(JSONArray data) throws JSONException {
                for (int i = 0; i < data.length(); i++) {
                    final JSONObject org = data.getJSONObject(i);
                    // The final locals are captured by the listener, so each row remembers its own
                    // id and name. A missing key makes getString throw, and ListCallback then
                    // shows "Exception occured." while keeping any rows already added.
                    final String id = org.getString("id"), name = org.getString("name");
                    addRow(linear_organizations, name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedOrgid(id, name);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void selectedOrgid(String org_id, String orgname) {
        // Remembered here because the three list requests in onClick send it.
        this.org_id = org_id;
        text_selected_batch.setText(orgname);
        // The list buttons stay hidden until a day of the newly picked organization is chosen.
        linear_batch_buttons.setVisibility(View.GONE);
        recycler_admin_list.removeAllViews();
        progressDialog.show();
        getApi().getBatches(org_id, new ListCallback() {
            @Override
            void handleList(JSONArray data) throws JSONException {
                // The old days are cleared inside the callback, so they are replaced only once the
                // new list has arrived.
                linear_event_days.removeAllViews();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject batch = data.getJSONObject(i);
                    // The label joins the name and the date. For example, name "Day One" with
                    // batch_date d gives the row text "Day One (d)", and that same text becomes
                    // the header in selectedBatchData.
                    final String id = batch.getString("id"), name = batch.getString("name") + " (" + batch.getString("batch_date") + ")";
                    addRow(linear_event_days, name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedBatchData(id, name);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void selectedBatchData(String batch_id, String batch_name) {
        // The day id is stored through CurrentBatchManager rather than in a field; onClick reads
        // it back from there.
        new CurrentBatchManager(this).saveBatchID(batch_id);
        text_selected_batch.setText(batch_name);
        linear_batch_buttons.setVisibility(View.VISIBLE);
        recycler_admin_list.removeAllViews();
    }

    /**
     * setPadding takes pixels, so the row spacing varies with screen density.
     */
    private void addRow(LinearLayout holder, String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setPadding(16, 24, 16, 24);
        row.setText(text);
        row.setOnClickListener(listener);
        holder.addView(row);
    }

    @Override
    public void onClick(View v) {
        // This is the id saved by the last selectedBatchData call.
        String batch_id = new CurrentBatchManager(this).getBatchID();
        // The dialog is shown before the switch, for whichever view was tapped.
        progressDialog.show();
        switch (v.getId()) {
            case R.id.btn_attendees:
                getApi().getAttendees(org_id, batch_id, new ListCallback() {
                    @Override
                    void handleList(JSONArray data) throws JSONException {
                        ArrayList<AttendeeModel> attendees = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject a = data.getJSONObject(i);
                            // The arguments are positional and all Strings, so their order must
                            // follow the AttendeeModel constructor; the reply's room_id lands in
                            // roonNo.
                            attendees.add(new AttendeeModel(a.getString("id"), a.getString("first_name"), a.getString("last_name"),
                                    a.getString("room_id"), a.getString("email"), a.getString("phone_no"), a.getString("batchid")));
                        }
                        // The attendee adapter also receives org_id, unlike the feedback and poll
                        // adapters.
                        recycler_admin_list.setAdapter(new AttendeeListAdapter(OrgnizationListActivity.this, attendees, org_id));
                    }
                });
                break;
            case R.id.btn_feedbacks:
                getApi().getFeedbacks(org_id, batch_id, new ListCallback() {
                    @Override
                    void handleList(JSONArray data) throws JSONException {
                        ArrayList<FeedbackModel> feedbacks = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject f = data.getJSONObject(i);
                            feedbacks.add(new FeedbackModel(f.getString("name"), f.getString("date_created"), f.getString("feedback")));
                        }
                        recycler_admin_list.setAdapter(new AdminFeedbackAdapter(OrgnizationListActivity.this, feedbacks));
                    }
                });
                break;
            case R.id.btn_polls:
                getApi().getPolls(org_id, batch_id, new ListCallback() {
                    @Override
                    void handleList(JSONArray data) throws JSONException {
                        ArrayList<PollListModel> polls = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject p = data.getJSONObject(i);
                            polls.add(new PollListModel(p.getString("id"), p.getString("question"), p.getString("type")));
                        }
                        recycler_admin_list.setAdapter(new AdminPollListAdapter(OrgnizationListActivity.this, polls));
                    }
                });
                break;
        }
    }

    /**
     * Reads a list answer: its "data" array goes to handleList, an empty one or another status is
     * told with a message.
     */
    private abstract class ListCallback implements Callback<Response> {

        /**
         * Called only with a non-empty array. A JSONException thrown here is caught by success and
         * reported as a parse error.
         */
        abstract void handleList(JSONArray data) throws JSONException;

        @Override
        public void success(Response result, Response response) {
            // The body is read before the dialog is dismissed. On an IOException the text is
            // partial or empty, so the JSONObject constructor below throws.
            String listResponse = getStringResponse(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                JSONObject jsonResponse = new JSONObject(listResponse);
                // The status is compared as text. For example, status "200" with two items passes
                // both items to handleList, while status "404" becomes an empty array and so shows
                // "No records found.".
                JSONArray data = jsonResponse.getString("status").equals("200") ? jsonResponse.getJSONArray("data") : new JSONArray();
                if (data.length() == 0) {
                    // The empty case clears the list's views before the message is shown.
                    recycler_admin_list.removeAllViews();
                    showErrorSnack("No records found.");
                } else {
                    handleList(data);
                }
            } catch (JSONException e) {
                // This covers malformed replies, a missing status or data key, and any
                // JSONException raised inside handleList.
                showErrorSnack("Exception occured.");
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Retrofit 1 reports both network errors and non-2xx HTTP replies here, so the dialog
            // must also be dismissed on this path.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showErrorSnack("Server error occured, Please try again.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_admin_logout) {
            // The admin session is ended before LoginLda opens. finish removes this screen, so
            // back does not return to it.
            new SessionManager(this).logoutAdminUserSession();
            startActivity(new Intent(OrgnizationListActivity.this, LoginLda.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getStringResponse(Response result) {
        StringBuilder sb = new StringBuilder();
        try {
            // readLine strips line breaks, so the lines are joined with no separator, which does
            // not matter for JSON.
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
        // The snackbar is anchored to the root layout, which is bound in initViews; that must
        // happen before any message is shown.
        Snackbar snackbar = Snackbar.make(root_linear_organization, msg, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
}
