/*
 * Runs the signed-in candidate's home screen. It builds a navigation drawer and a grid of tiles
 * that open the same set of screens, and asks for location permission. If the session says the
 * candidate has not attended, it prompts for a QR scan, and if no QR code path is stored yet it
 * fetches the candidate's code as a PDF. The food tile and drawer item request today's menu over
 * REST, cache it, and open the menu screen with the batch dates. A scanned code must match the
 * candidate id held in SessionManager before it is posted to the server, whose status string picks
 * the dialog or message shown.
 */
package com.evvonix.lda;

import SharedPreferences.FoodMenuPreference;
import SharedPreferences.SessionManager;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import clientApiRequests.RetroAPI;

import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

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

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LdaHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Home grid tiles; each one is registered with this activity as its click listener and
     * dispatched by view id in onClick.
     */
    private LinearLayout linear_room_menu,linear_activities_menu,linear_food_menu,linear_news_menu,linear_near_menu,linear_feed_menu,linear_location_menu;
    private CoordinatorLayout root_coordinator;
    /**
     * Matched in onRequestPermissionsResult; results for any other request code fall through the
     * switch and are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * One non-cancelable dialog is shared by the food menu and barcode save requests, so each
     * success and failure callback must dismiss it or the screen stays blocked.
     */
    private ProgressDialog progressDialog;
    private ImageView iv_room_menu,iv_activities_menu,iv_food_menu,iv_news_menu,iv_near_menu,iv_feed_menu,iv_location_menu;
    /**
     * snapid, batchdate and instituteid start empty and are overwritten on every scan result in
     * onActivityResult.
     */
    private String snapid = "";
    private String batchdate = "";
    private String instituteid = "";
    private TextView tv_nav_header_name,tv_nav_header_email;
    private LatLng a_block;
    private LatLng b_block;
    private LatLng c_block;
    private LatLng swimmingPool;
    private LatLng learning1;
    private LatLng learning_Centre2;
    private LatLng indoor;
    private LatLng sport;
    private LatLng dandeSPA;
    private LatLng dinning;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lda_home);

        // initViews must run first because it creates progressDialog and root_coordinator, which
        // the later dialogs, snackbars and request callbacks use.
        initViews();
        checkStudentIsAttended();
        SessionManager session = new SessionManager(getApplicationContext());
        // The QR code is fetched only while no path is stored; getQRCodeData saves the path after
        // a status 200 reply, so later launches skip the request.
        if(session.getKeyQrCodePath().equals("")){
            getQRCodeData();
        }

    }

    private void initViews(){
        // The permission prompt is started before the views exist; its answer arrives
        // asynchronously in onRequestPermissionsResult.
        check_for_permission();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The flag is static and shared across screens, so any screen that reads it after the home
        // screen is created sees 0.
        StaticDataModel.FLAG_FEEDBACK_ENABLED=0;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState makes that
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header view inflated into the NavigationView, which holds the
        // profile text fields.
        View headerView = navigationView.getHeaderView(0);
        setNavigationHeader(headerView);

        linear_room_menu = (LinearLayout) findViewById(R.id.linear_room);
        linear_activities_menu = (LinearLayout) findViewById(R.id.linear_activities);
        linear_food_menu = (LinearLayout) findViewById(R.id.linear_food);
        linear_news_menu = (LinearLayout) findViewById(R.id.linear_news);
        linear_near_menu = (LinearLayout) findViewById(R.id.linear_near_by);
        linear_feed_menu = (LinearLayout) findViewById(R.id.linear_feedback);
        linear_location_menu = (LinearLayout) findViewById(R.id.linear_location);

        iv_room_menu = (ImageView) findViewById(R.id.img_room);
        iv_activities_menu = (ImageView) findViewById(R.id.img_activity);
        iv_food_menu = (ImageView) findViewById(R.id.img_food);
        iv_news_menu = (ImageView) findViewById(R.id.img_news);
        iv_near_menu = (ImageView) findViewById(R.id.img_near);
        iv_feed_menu = (ImageView) findViewById(R.id.img_feed);
        iv_location_menu = (ImageView) findViewById(R.id.img_location);

        // The food tile is not wired like the others in onClick: it starts a network request
        // instead of opening an activity directly.
        linear_room_menu.setOnClickListener(this);
        linear_activities_menu.setOnClickListener(this);
        linear_news_menu.setOnClickListener(this);
        linear_near_menu.setOnClickListener(this);
        linear_food_menu.setOnClickListener(this);
        linear_feed_menu.setOnClickListener(this);
        linear_location_menu.setOnClickListener(this);

        root_coordinator = (CoordinatorLayout) findViewById(R.id.root_coordinator);
        // Created once here and reused for every request, so it must exist before any tile or
        // drawer item can fire.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Runs last because it needs the ImageView fields assigned above.
        setData();
    }

    private void check_for_permission(){
        if (!checkPermission()) {
            requestPermission();
        }
    }
    /**
     * Returns true only when both fine and coarse location are granted; if either is missing, both
     * are requested again.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result_coarss = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);


        return result == PackageManager.PERMISSION_GRANTED && result_coarss == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The grant array can be empty when the request is interrupted, and in that case
                // nothing is shown.
                if (grantResults.length > 0) {

                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean coarssLocationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // On any denial the request is issued again straight away, so the system
                    // prompt comes back after each refusal.
                    if (locationAccepted && coarssLocationAccepted)
                        Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access location.", Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access location.", Toast.LENGTH_LONG).show();

                        requestPermission();

                    }
                }

                break;
        }
    }

    private void setData(){
        // fit() scales each drawable to its ImageView's measured size, so Picasso waits for layout
        // before loading.
        Picasso.with(this).load(R.drawable.icon_room).fit().into(iv_room_menu);
        Picasso.with(this).load(R.drawable.icon_act).fit().into(iv_activities_menu);
        Picasso.with(this).load(R.drawable.icon_food).fit().into(iv_food_menu);
        Picasso.with(this).load(R.drawable.icon_feedback).fit().into(iv_feed_menu);
        Picasso.with(this).load(R.drawable.icon_nearby).fit().into(iv_near_menu);
        Picasso.with(this).load(R.drawable.icon_news).fit().into(iv_news_menu);
        Picasso.with(this).load(R.drawable.icon_location).fit().into(iv_location_menu);
    }



    private void setNavigationHeader(View headerView) {
        LinearLayout root_linear_profile = (LinearLayout) headerView.findViewById(R.id.root_profile_layout);
        TextView tv_candidate_name = (TextView) headerView.findViewById(R.id.text_candidate_name);
        TextView tv_candidate_organization = (TextView) headerView.findViewById(R.id.text_organization_name);
        TextView tv_candidate_program = (TextView) headerView.findViewById(R.id.text_program_name);

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        sessionManager.getKeyProfileImg();

        // Prefixing with "" turns a null value into the text "null" instead of throwing.
        tv_candidate_name.setText(""+sessionManager.getCandidateName());
        tv_candidate_organization.setText(""+sessionManager.getKeyOrganization());
        tv_candidate_program.setText(""+sessionManager.getKeyProgram());



    }

    private void checkStudentIsAttended(){
        SessionManager sessionManager = new SessionManager(this);
        boolean is_attended = sessionManager.getKeyIsAttended();
        // A false flag means no successful scan has been saved for this session, so the scan
        // prompt opens on every creation of this screen until one succeeds.
        if (!is_attended){
            String dialogTitle = "Alert";
            String dialogMessage = "Please scan your QR code.";
            // Passing false picks the alert icon rather than the success icon.
            showScanAlertMessage(dialogTitle, dialogMessage, false);
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the user must choose: OK starts
     * the scanner and Cancel only closes it.
     */
    private void showScanAlertMessage(String dialogTitle, String dialogMessage, boolean success){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(""+dialogMessage)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        scanNow();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(""+dialogTitle);
        // The success flag chooses only the icon; the title and message come from the arguments.
        if (success){
            alert.setIcon(R.drawable.success_32);
        } else {
            alert.setIcon(R.drawable.ic_alert);
        }
        alert.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lda_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            doLogOut();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The session is cleared before the login screen starts, and finish removes the home screen so
     * back cannot return to it.
     */
    private void doLogOut(){
        SessionManager session = new SessionManager(LdaHomeActivity.this);
        session.logoutUserSession();

        Intent loginIntent = new Intent(LdaHomeActivity.this,LoginLda.class);
        startActivity(loginIntent);
        finish();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer items open the same screens as the grid tiles, plus share, write to us, logout,
        // polling and the QR code fetch.
        if (id == R.id.nav_allocated_room) {
            Intent intentAllocatedRoom = new Intent(LdaHomeActivity.this, AllocatedRoomActivity.class);
            startActivity(intentAllocatedRoom);
        } else if (id == R.id.nav_allocated_food_menu) {
            // Like the food tile, this sends a request first, and the menu screen opens only after
            // a status 200 reply.
            getAllFoodMenus(getTodaysBatchDate());
        } else if (id == R.id.nav_feedback) {
            Intent intentAllocatedFeedback = new Intent(LdaHomeActivity.this, FeedBackActivity.class);
            startActivity(intentAllocatedFeedback);
        }else if (id == R.id.nav_activities) {
            Intent intentActivities= new Intent(LdaHomeActivity.this, LdaTodaysActivity.class);
            startActivity(intentActivities);
        }else if (id == R.id.nav_nearBy) {
            Intent intentNear= new Intent(LdaHomeActivity.this, TempNearBy.class);
            startActivity(intentNear);
        }else if (id == R.id.nav_map) {
            Intent intentMap= new Intent(LdaHomeActivity.this, BasicMapActivity.class);
            startActivity(intentMap);
        }else if (id == R.id.nav_news) {
            Intent newsIntent = new Intent(LdaHomeActivity.this, LdaNewsActivity.class);
            startActivity(newsIntent);
        }else if (id == R.id.nav_share) {
            shareLdaApp();
        }else if (id == R.id.nav_write_to) {
            startActivity(new Intent(LdaHomeActivity.this,WriteToUsActivity.class));

        }else if (id == R.id.nav_logout) {
            doLogOut();
        }
        else if (id == R.id.nav_polling){
                startActivity(new Intent(LdaHomeActivity.this,StudentPollingActivity.class));
        }else if(id == R.id.nav_qr_code){
            getQRCodeData();
        }

        // The drawer is closed after every selection, including logout, which has already called
        // finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public String getTodaysBatchDate(){
        Calendar cal = Calendar.getInstance();
        // Pattern: two-digit day, abbreviated month name, four-digit year, then 24-hour time with
        // seconds. The month name is English, and the device's current time zone is used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        // The result includes the time of day to the second, so two calls made one second apart
        // give different strings.
        String todaysDate = simpleDateFormat.format(cal.getTime());
        return todaysDate;
    }

    /**
     * Share LaT App Link
     */
    private void shareLdaApp(){
        // ACTION_SEND with type text/plain lets the system offer any app that accepts shared text.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Download and share L&T LDA App  \n" +
                "https://play.google.com/store/apps/details?id=com.evvonix.lda&hl=en.");
        share.setType("text/plain");
        startActivity(share);
    }

    /***
     * Call rest service to get food menu
     */
    private void getAllFoodMenus(String todaysBatchDate){
        // Shown before the request and dismissed in both callbacks below.
        progressDialog.show();
        SessionManager sessionManager = new SessionManager(this);
        // The value stored under the org id key is passed as the first argument of getTodaysMenu.
        String batch_id = sessionManager.getKeyOrgId();

        // A new adapter is built on each call; with Retrofit's Callback form the request runs in
        // the background and the callbacks run on the Android main thread, so they can touch views
        // directly.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI retroAPI = adapter.create(RetroAPI.class);
        retroAPI.getTodaysMenu(batch_id, todaysBatchDate, new retrofit.Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The body is read before the dialog is dismissed; reading it cannot fail outward
                // because getStringResponse only logs I/O errors.
                String responseString = getStringResponse(response);

                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                handleTodaysMenuResponse(responseString);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                String errorMessage = "Server error occured,Please try again.";
                showErrorSnack(errorMessage);
            }
        });
    }

    /***
     * Parse the todays food menu response
     */
    private void handleTodaysMenuResponse(String responseString){
        try {
            String allFoodMenu;

            JSONObject rootTodaysMenuObject = new JSONObject(responseString);
            // getString coerces the value to text, so the check below matches whether the server
            // sends the status as the number 200 or the string "200".
            String statusCode = rootTodaysMenuObject.getString("status");

            if (statusCode.equals("200")){

                // The raw data text is cached in FoodMenuPreference, where the menu screen can
                // read it instead of receiving it in the intent.
                allFoodMenu = rootTodaysMenuObject.getString("data");

                FoodMenuPreference foodMenuPreference = new FoodMenuPreference(LdaHomeActivity.this);
                foodMenuPreference.saveFoodMenu(allFoodMenu);

                ArrayList<String> allBatchDatesObject = new ArrayList<>();
                // batch_dates is optional; without it the menu screen receives an empty list.
                if (rootTodaysMenuObject.has("batch_dates")){
                    JSONArray allBatchDates = rootTodaysMenuObject.getJSONArray("batch_dates");
                    for (int jk=0;jk<allBatchDates.length();jk++){
                        JSONObject singleBatchDate = allBatchDates.getJSONObject(jk);
                        String batchDateString = singleBatchDate.getString("batch_date");
                        allBatchDatesObject.add(batchDateString);
                    }
                }

                // For example, batch_dates [{"batch_date":"x"},{"batch_date":"y"}] yields LIST
                // ["x","y"].
                Intent foodMenuIntent = new Intent(LdaHomeActivity.this,FoodMenuActivity.class);
                foodMenuIntent.putStringArrayListExtra("LIST",allBatchDatesObject);
                startActivity(foodMenuIntent);


            }else{

                // Every status other than 200 is treated as a menu that is not yet published.
                String errorMessage = "Food menu will be updated soon.";
                showErrorSnack(errorMessage);
            }
        } catch (JSONException e) {
            String errorMessage = "Unable to fetch food information";
            showErrorSnack(errorMessage);
            e.printStackTrace();
        }
    }

    /***
     * Read the response body into a string
     */
    private String getStringResponse(Response response){
        // Lines are joined without separators, so line breaks in the body are dropped; JSON
        // parsing does not depend on them.
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        // Any I/O error is only logged, and whatever was read so far is returned, possibly an
        // empty string, which the callers' JSON parsing then rejects.
        try {
            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /***
     *  helper method to show error
     */
    private void showErrorSnack(String errMessage){
        // The snackbar is attached to root_coordinator, which must already be set by initViews.
        Snackbar snackbar = Snackbar
                .make(root_coordinator, errMessage, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    private void scanNow(){
        // initiateScan starts the scanner for a result, and its answer comes back through
        // onActivityResult.
        IntentIntegrator scanIntegrator = new IntentIntegrator(LdaHomeActivity.this);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scanIntegrator.setPrompt("Scan a barcode");
        // A duration of 0 returns to this activity at once after a scan instead of pausing on the
        // result.
        scanIntegrator.setResultDisplayDuration(0);
        scanIntegrator.setWide();
        // set the rear camera id
        scanIntegrator.setCameraId(findBackCamera());
        scanIntegrator.initiateScan();
    }

    /**
     * Returns the index of the first back-facing camera, or 0 when none is found. For example,
     * with camera 0 facing front and camera 1 facing back, the loop stops at i = 1 and returns 1.
     */
    private int findBackCamera() {
        int cameraId = 0;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }


    // on result after QR code scanned
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        //retrieve scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        // parseActivityResult returns null for request codes that are not the scanner's, so
        // results from other launched activities fall into the else branch below.
        if (scanningResult != null) {
            //we have a result
            snapid = scanningResult.getContents();
            String scanFormat = scanningResult.getFormatName();
            SessionManager sessionManager = new SessionManager(this);
            instituteid = sessionManager.getKeyOrgId();
            batchdate = getTodaysBatchDate();
            // A cancelled scan gives null contents, and whitespace-only text is treated the same
            // way; both show the not-found message.
            if (snapid != null && !snapid.trim().isEmpty()){
                // Only an exact match with the candidate id stored in the session is sent to the
                // server; for example, a leading space makes the comparison fail.
                if (snapid.equals(sessionManager.getKeyCandidateId())){
                    saveScannedNumber(snapid, batchdate, instituteid);
                } else {
                    showErrorSnack("Incorrect QR code for the candidate.");
                }
            } else {
                showErrorSnack("Content not found !");
            }

        }else{
            Toast toast = Toast.makeText(getApplicationContext(),
                    "No scan data received!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // make rest service to save the barcode
    private void saveScannedNumber(String snapId, String batchDate, String orgId){
        SessionManager sessionManager = new SessionManager(this);
        // Shown before the request; both callbacks dismiss it before reporting anything.
        progressDialog.show();
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI retroAPI = adapter.create(RetroAPI.class);

        String userId = sessionManager.getKeyUserId();

        retroAPI.saveBarcode(userId, snapId, batchDate, orgId, new retrofit.Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String saveBarcodeResponse = getStringResponse(response);

                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // Runs after the dismiss so any dialog that follows is not hidden behind the
                // progress dialog.
                handlesaveBarcodeResponse(saveBarcodeResponse);

            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                String errorMessage = "Server error occured, Please try again.";
                showErrorSnack(errorMessage);
            }
        });
    }

    // parse save barcode response
    private void handlesaveBarcodeResponse(String saveBarcodeResponse){
        try {
            JSONObject rootSaveBarcodeObject = new JSONObject(saveBarcodeResponse);
            String statusCode = rootSaveBarcodeObject.getString("status");

            // Status 200 marks the candidate as attended in the session, so checkStudentIsAttended
            // stops prompting on later launches.
            if (statusCode.equals("200")){

                String saveBarcodeDataString = rootSaveBarcodeObject.getString("data");
                JSONObject saveBarcodeDataObject = new JSONObject(saveBarcodeDataString);

                SessionManager sessionManager = new SessionManager(this);
                String candidateRegisteredOrganization = sessionManager.getKeyOrganization();
                sessionManager.setKeyIsAttended(true);
                String studentName = saveBarcodeDataObject.getString("studentname");

                if (!studentName.equals("null")){
                    studentName = saveBarcodeDataObject.getString("studentname");
                }

                // The dialog shows the candidate name and organization stored in the session, not
                // values from the reply.
                showSuccessfullRegistration(sessionManager.getCandidateName(),candidateRegisteredOrganization);

            } else if (statusCode.equals("100")){//same candidate found but with different batch

                String message = rootSaveBarcodeObject.getString("description");
                String saveBarcodeDataString = rootSaveBarcodeObject.getString("data");
                JSONObject saveBarcodeDataObject = new JSONObject(saveBarcodeDataString);

                // Each nested value is read as text with getString and parsed again, which works
                // whether the server sends it as a JSON object or as an encoded string.
                String batchinfoString = saveBarcodeDataObject.getString("batchinfoinfo");
                JSONObject batchInfoObject = new JSONObject(batchinfoString);
                String batchId = batchInfoObject.getString("id");
                String batchName = batchInfoObject.getString("name");
                String batchDate = batchInfoObject.getString("batch_date");

                String studentinfoString = saveBarcodeDataObject.getString("studentinfo");
                JSONObject studentinfoObj = new JSONObject(studentinfoString);
                String snapId = studentinfoObj.getString("snap_id");

                SessionManager sessionManager = new SessionManager(this);
                // The batch id, name and date come from the server's batch information, while the
                // name comes from the session.
                showUpdateBatchDialog(sessionManager.getCandidateName(),batchId, batchName, batchDate);

            } else if (statusCode.equals("400")){

                // Only 400 and 500 get a message; any other status that is not 200 or 100 ends
                // without feedback.
                String errorMsg = "Student does not exist !";
                showErrorSnack(errorMsg);
            }

            else if (statusCode.equals("500")) {

                String errorMsg = "Student already registered.";
                showErrorSnack(errorMsg);
            }

        } catch (JSONException e) {
            // Parse errors are only logged, so a malformed reply leaves the screen unchanged with
            // no message.
            e.printStackTrace();
        }
    }

    private void showUpdateBatchDialog(String candidateName, String batchId, String batchName, String batchDate){
        // The dialog is shown before its texts are set; setting them after show still updates the
        // visible views.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_different_batch);
        TextView text_dialog_title_message = (TextView) dialog.findViewById(R.id.text_dialog_title_message);
        TextView text_dialog_batch_id = (TextView) dialog.findViewById(R.id.dialog_text_batch_id);
        TextView text_dialog_batch_name = (TextView) dialog.findViewById(R.id.text_dialog_batch_name);
        TextView text_dialog_batch_date = (TextView) dialog.findViewById(R.id.text_dialog_batch_date);
        // This button only dismisses the dialog; it does not send anything to the server.
        Button btn_update_batch_dialog = (Button) dialog.findViewById(R.id.cancel_update_batch_button);

        //show the dialog
        dialog.show();

        // create String to show message on dialog
        String dialogMessageString = "Candidate " + candidateName + " is from different batch.";

        text_dialog_title_message.setText(dialogMessageString);
        text_dialog_batch_id.setText(batchId);
        text_dialog_batch_name.setText(batchName);
        text_dialog_batch_date.setText(batchDate);

        btn_update_batch_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void showSuccessfullRegistration(String studentName, String studentOrgName){
        final Dialog dialog = new Dialog(this);
        // Back and outside taps are ignored, so only success_btn closes this dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_candidate_successfully_attended);
        TextView text_student_name = (TextView) dialog.findViewById(R.id.text_student_name);
        TextView text_student_snap_id = (TextView) dialog.findViewById(R.id.text_student_snap_id);
        Button btn_update_batch_dialog = (Button) dialog.findViewById(R.id.success_btn);

        //show the dialog
        dialog.show();

        text_student_name.setText(""+studentName);

        // This text view shows the organization name passed in as the second argument.
        text_student_snap_id.setText(studentOrgName);

        btn_update_batch_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the seven tile ids set up in initViews reach here, and any other id does nothing.
        switch (v.getId()){
            case R.id.linear_room:
                Intent intentAllocatedRoom = new Intent(LdaHomeActivity.this, AllocatedRoomActivity.class);
                startActivity(intentAllocatedRoom);
                break;
            case R.id.linear_food:
                // Sends the request first; FoodMenuActivity opens only from
                // handleTodaysMenuResponse when the reply has status 200.
                getAllFoodMenus(getTodaysBatchDate());
                break;
            case R.id.linear_feedback:
                Intent intentAllocatedFeedback = new Intent(LdaHomeActivity.this, FeedBackActivity.class);
                startActivity(intentAllocatedFeedback);
                 break;
            case R.id.linear_activities:
                Intent intentActivities= new Intent(LdaHomeActivity.this, LdaTodaysActivity.class);
                startActivity(intentActivities);
                break;
            case R.id.linear_near_by:
                Intent intentNear= new Intent(LdaHomeActivity.this, TempNearBy.class);
                startActivity(intentNear);
                break;
            case R.id.linear_location:
                Intent intentMap = new Intent(LdaHomeActivity.this, BasicMapActivity.class);
                startActivity(intentMap);
                break;
            case R.id.linear_news:
                Intent intentNews = new Intent(LdaHomeActivity.this, LdaNewsActivity.class);
                startActivity(intentNews);
                break;
        }
    }

    /**
     * No progress dialog is shown for this request, so the screen stays usable while it runs.
     */
    private void getQRCodeData() {

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).build();
        RetroAPI retroAPI = adapter.create(RetroAPI.class);

        final SessionManager sessionManager = new SessionManager(this);

        // The user, batch and org ids all come from the session saved at login.
        String userId = sessionManager.getKeyUserId();
        String batchId = sessionManager.getKeyBatchId();
        String orgId = sessionManager.getKeyOrgId();

        retroAPI.getQRCode(userId, batchId, orgId, new retrofit.Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String responseString = getStringResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("status");
                    // On status 200 the returned path is appended to the REST base URL and opened
                    // as a PDF. The path is saved only after startActivity returns, so if no app
                    // can view PDFs the thrown exception is caught here, nothing is saved, and
                    // onCreate fetches the code again next time.
                    if(status.equals("200")){
                        String barcodepath = jsonObject.getString("barcodepath");

                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(StaticDataModel.REST_BASE_URL+barcodepath), "application/pdf");
                        startActivity(intent);
                        sessionManager.setQRCodePath(barcodepath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Failure shows only a short toast; the stored path stays empty, so the next
                // onCreate tries again.
                Toast.makeText(LdaHomeActivity.this,"Error",Toast.LENGTH_LONG).show();
            }
        });
    }

}
