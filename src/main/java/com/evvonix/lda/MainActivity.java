/*
 * Ties the launch flow together through the saved session and shared static state. For a signed-in
 * attendee, getActivities fetches today's activities for the saved batch, and
 * handleActivitiesResponse turns each one into a reminder 15 minutes early. It keeps only
 * reminders still ahead today in StaticDataModel.alarm_activities_list, and setAlarm registers one
 * AlarmManager broadcast to AlarmReceiver per entry. Separately, check_for_permission starts
 * doTimerTask either at once or from onRequestPermissionsResult, and the timer's fifth tick calls
 * redirectToLogin, which picks the next screen from the session. The fetch and the redirect are
 * not ordered against each other.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import clientApiRequests.RetroAPI;

import com.google.firebase.messaging.FirebaseMessaging;

import datamodels.ActivityAlarmModel;
import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import notifications.AlarmReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher screen. It subscribes to push notifications, schedules today's activity reminders for a
 * logged-in user, and once the camera permission is granted or denied it redirects about four
 * seconds later.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * rootLinear anchors the snack bars; handler is created on the main thread with the activity,
     * so ticks posted to it run on the main thread.
     */
    LinearLayout rootLinear;
    final Handler handler = new Handler();
    /**
     * Created in initViews before the permission check, because doTimerTask schedules on it and
     * onDestroy cancels it.
     */
    Timer redirectTimer;
    TimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        // Activities are only fetched for a signed-in attendee, so admins and guests get no
        // reminders.
        SessionManager manager = new SessionManager(this);
        if(manager.isLogedIn()){
            getActivities();
        }

    }


    /**
     * Asks the server for the activities of the saved batch at the current local date and time;
     * the reply is parsed only on success.
     */
    private void getActivities(){

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(StaticDataModel.REST_BASE_URL)
                .build();

        SessionManager manager = new SessionManager(MainActivity.this);
        String batchId = manager.getKeyBatchId();
        String currentBatchDate = getTodaysBatchDate();

        RetroAPI api = adapter.create(RetroAPI.class);
        // A failed request is silently ignored, so no alarms are set.
        api.getTodayActivities(batchId, currentBatchDate, new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {
                String activitiesResponse = getStringResponse(result);
                handleActivitiesResponse(activitiesResponse);

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Shows a non-cancelable alert whose icon reflects isSuccess; the OK handler does nothing
     * further in either case.
     */
    private void showAlertMessage(String title, String message, final boolean isSuccess) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog
                .setMessage(message + "" )
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isSuccess) {

                        }
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.setTitle(""+title);

        if (isSuccess) {
            alert.setIcon(R.drawable.success_32);
        } else {
            alert.setIcon(R.drawable.fail_32);
        }
        alert.show();
    }


    /**
     * Joins body lines without separators. On an IOException it returns what was read so far, and
     * an empty result makes handleActivitiesResponse show the "Exception occured." snack.
     */
    private String getStringResponse(Response r) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(r.getBody().in()));
            try {
                String line;
                while ((line = reader.readLine()) != null)
                    sb.append(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Expects status "200" with an activities array whose entries carry name and activityfrom as
     * "HH:mm:ss". Status "201", like any other status, leaves both the list and the alarms
     * unchanged.
     */
    private void handleActivitiesResponse(String activitiesResponse) {

        try {
            JSONObject jsonResponse = new JSONObject(activitiesResponse);
            String status = jsonResponse.getString("status");

            if(status.equals("200")) {
                String activities = jsonResponse.getString("activities");
                JSONArray array = new JSONArray(activities);
                // The shared list is cleared first so entries from an earlier parse are not
                // scheduled again.
                StaticDataModel.alarm_activities_list.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject activity = array.getJSONObject(i);
                    String activityTime = activity.getString("activityfrom");
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    try {
                        // Only the hour and minute of the parsed time are used; the date that
                        // parsing yields is ignored.
                        cal.setTime(sdf.parse(activityTime));
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                            int minute = cal.get(Calendar.MINUTE);
                            // Notify 15 minutes before the activity starts
                            if(minute < 15) {
                                // Borrows an hour when subtracting 15 would make the minute
                                // negative: 09:10 becomes 08:55, while 14:30 becomes 14:15 through
                                // the else branch.
                                hour -= 1;
                                minute += 60;
                                minute -= 15;
                            }
                            else{
                                minute -= 15;
                            }
                            Calendar calendar = Calendar.getInstance();
                            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                            int currentMin = calendar.get(Calendar.MINUTE);
                        // Keeps only reminders still ahead today. With the clock at 14:10, a 14:15
                        // reminder passes and 13:50 fails both tests; a reminder in the current
                        // minute is also dropped.
                        if(hour == currentHour && minute > currentMin){
                            ActivityAlarmModel alarmActivities = new ActivityAlarmModel(activity.getString("name"),activity.getString("activityfrom")
                                    ,Integer.toString(hour),Integer.toString(minute));
                            StaticDataModel.alarm_activities_list.add(alarmActivities);

                        }else if(hour > currentHour){
                            ActivityAlarmModel alarmActivities = new ActivityAlarmModel(activity.getString("name"),activity.getString("activityfrom")
                                    ,Integer.toString(hour),Integer.toString(minute));
                            StaticDataModel.alarm_activities_list.add(alarmActivities);
                        }
                    } catch (ParseException e) {
                    }
                    catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the whole array is read; if no entry qualified, the list is empty and
                // setAlarm sets nothing.
                setAlarm();
            }else if(status.equals("201")) {
            }
        } catch (JSONException e) {
            // A missing key inside the loop also lands here, so entries added before the error
            // stay in the list but setAlarm is not called.
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }

    /**
     * Stops the redirect timer so no tick fires after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        redirectTimer.cancel();

    }



    private void showErrorSnack(String msg) {

        Snackbar snackbar = Snackbar
                .make(rootLinear, msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
    /**
     * Schedules one wake-up broadcast to AlarmReceiver per queued reminder, at today's date with
     * the stored hour and minute and second 0. The loop index serves as both the PendingIntent
     * request code and the req_code extra. FLAG_CANCEL_CURRENT replaces an earlier pending intent
     * with the same code, so a new run overwrites reminders 0 to n-1 from a previous one.
     */
    public void setAlarm() {
        Calendar firingCal= Calendar.getInstance();
        Calendar currentCal=Calendar.getInstance();
        Intent intent = new Intent(getBaseContext(),AlarmReceiver.class);
        AlarmManager alarm_manager=(AlarmManager)getSystemService(ALARM_SERVICE);
        // Loop through it and set alarms accordingly


        for (int i=0;i<StaticDataModel.alarm_activities_list.size();i++)
        {
                //Set the time
                firingCal.set( currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH),
                        currentCal.get(Calendar.DAY_OF_MONTH),
                        Integer.parseInt(StaticDataModel.alarm_activities_list.get(i).notification_time_hour),
                        Integer.parseInt(StaticDataModel.alarm_activities_list.get(i).notification_time_minute), 0);
                // The single Intent object is reused, and its extras are overwritten with the
                // current entry before each pending intent is made.
                intent.putExtra("activity",StaticDataModel.alarm_activities_list.get(i).activity_title);
                intent.putExtra("start_time",StaticDataModel.alarm_activities_list.get(i).start_time);
                // Put the requestcode also with it
                intent.putExtra("req_code", i);
                // Create the pending intent
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), i, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Finally set the alarm
                alarm_manager.set(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), pendingIntent);

        }
    }

    /**
     * Order matters: redirectTimer must exist before check_for_permission, which may start the
     * timer straight away. The static batch id is refreshed from the session so other screens can
     * read it.
     */
    private void initViews() {
        rootLinear = (LinearLayout) findViewById(R.id.root_main_linear);
        redirectTimer = new Timer();
        StaticDataModel.KEY_BATCH_ID = new SessionManager(MainActivity.this).getKeyBatchId();
        FirebaseMessaging.getInstance().subscribeToTopic("ldanews2");
        check_for_permission();

    }

    /**
     * A signed-in attendee goes to LdaHomeActivity, an admin to the organization list and anyone
     * else to LoginLda. This activity is finished in every case, so Back does not return to it.
     */
    private void redirectToLogin() {

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        if(sessionManager.isLogedIn()){
            Intent i = new Intent(MainActivity.this,LdaHomeActivity.class);
            startActivity(i);
        }
        else if(sessionManager.isAdminLogedIn()){
            Intent j  = new Intent(MainActivity.this,OrgnizationListActivity.class);
            startActivity(j);
            finish();
        }
        else{
            Intent i = new Intent(MainActivity.this,LoginLda.class);
            startActivity(i);
        }
        finish();
    }



    public String getTodaysBatchDate() {

        Calendar now = Calendar.getInstance();  // Gets the current date and time
        // Local time with an English month abbreviation, for example "05-Mar-2024 14:30:00".
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        String formattedDate = formatter.format(now.getTime());
        return formattedDate;

    }
    /**
     * Shows a fixed no-connection message; both callback methods are empty.
     */
    private void showNoInternetSnack() {

        Snackbar snackbar = Snackbar
                .make(rootLinear, "No Internet Connection !", Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
        snackbar.setCallback(new Snackbar.Callback(){
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }

            @Override
            public void onShown(Snackbar snackbar) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Matched in onRequestPermissionsResult to recognise the camera request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Starts the redirect timer right away when the camera is already granted; otherwise the timer
     * waits for the permission answer.
     */
    private void check_for_permission(){
        if (!checkPermission()) {
            requestPermission();
        }else{
            doTimerTask();
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }


    /**
     * Grant and denial both start the timer and differ only in the toast. An empty grantResults
     * array, reported when the request is interrupted, starts no timer, so no redirect follows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {
                        Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access camera", Toast.LENGTH_LONG).show();
                        doTimerTask();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access camera.", Toast.LENGTH_LONG).show();
                        // A denial does not ask again; the app goes on without the camera.
                        doTimerTask();
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Gates the redirect inside the timer; a nonzero value lets the timer stop without navigating.
     */
    private int cancel_flag = 0;
    /**
     * Counts one-second ticks on the main thread and redirects on the fifth; the first tick runs
     * at once, so the fifth lands about four seconds later. ticks is a one-element array because
     * the anonymous classes can only capture final variables but must change the count.
     */
    public void doTimerTask()
    {

        final int[] ticks = {0};
        mTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        ticks[0]++;
                        if(ticks[0]==5)
                        {
                            ticks[0] = 0;
                            if(cancel_flag == 0) {
                                redirectToLogin();
                            }

                            // The timer is cancelled after the fifth tick whether or not the
                            // redirect ran, so the check fires at most once.
                            redirectTimer.cancel();
                        }
                    }
                });
            }
        };
        // Delay 0 and period 1000 ms; at a fixed rate, late ticks run in quick succession to catch
        // up.
        redirectTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }
}
