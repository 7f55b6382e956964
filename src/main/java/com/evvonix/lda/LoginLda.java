/*
 * Signs a user in either as an attendee or as an admin, chosen by a radio group, and opens the
 * matching home screen. A button click runs attemptLogin, which validates the two fields and
 * checks connectivity. It then calls loginToLda or adminLogin, which sends an asynchronous
 * Retrofit request while a non-cancelable progress dialog is shown. Each callback dismisses the
 * dialog, reads the body to a string with getStringResponse and hands it to a handler. The handler
 * parses the JSON, saves a session through SessionManager and starts the next activity; failures
 * at any stage end in a Snackbar on the root layout.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import clientApiRequests.RetroAPI;

import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import listeners.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginLda extends AppCompatActivity implements View.OnClickListener {

    /**
     * These candidate fields hold the last successful attendee reply; handleLoginResponse fills
     * them and passes them together in one call to SessionManager.createLoggedInUserSession.
     */
    private String candidate_email = "";
    private String mobile = "";
    private String batch_id = "";
    private String profile_url = "abcd";
    private String room_id = "";
    private String candidate_id = "";
    private String user_id = "";
    private String org_id = "";
    private String candidate_name = "";
    private String org_name = "";
    boolean is_attended = false;
    private String program_name = "";
    /**
     * Set by handleAdminLoginResponse from the admin reply, with the literal text "null" turned
     * into an empty string.
     */
    String adminId = "";
    String adminRole = "";

    private EditText editPassword, editUsername;
    private Button buttonLogin, buttonVisitor;
    private LinearLayout rootLinear;
    private ProgressDialog progressDialog;
    RadioGroup rgLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_lda);

        initViews();

    }

    /**
     * Looks up the views from activity_login_lda and wires both buttons to this activity's
     * onClick, so the two buttons are told apart by view id. The progress dialog is created once
     * here and reused by both login calls.
     */
    private void initViews() {

        buttonLogin = (Button) findViewById(R.id.btn_login);

        buttonVisitor = (Button) findViewById(R.id.btn_visitor);
        buttonVisitor.setOnClickListener(this);

        buttonLogin.setOnClickListener(this);
        editUsername = (EditText) findViewById(R.id.input_email);
        editPassword = (EditText) findViewById(R.id.input_password);
        rootLinear =  (LinearLayout) findViewById(R.id.root_linear_login);
        progressDialog =  new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only the
        // request callbacks and onDestroy close it.
        progressDialog.setCancelable(false);

        rgLogin = (RadioGroup) findViewById(R.id.login_radio_group);

    }

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the camera request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    
    /**
     * Asks for the camera permission only when it is not already granted; the answer arrives later
     * in onRequestPermissionsResult.
     */
    private void check_for_permission(){
        if (!checkPermission()) {
            requestPermission();
        }
    }

    /**
     * True only when CAMERA is currently granted to the app.
     */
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
     * Only reports the outcome with a toast; nothing else in this screen waits on the camera
     * answer. An empty grantResults array, which Android reports when the request is interrupted,
     * shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted)
                        Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access camera", Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access camera.", Toast.LENGTH_LONG).show();

                    }
                }
                break;
        }
    }

    /**
     * Builds a two-button dialog where OK runs the given listener and Cancel just closes it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Both buttons share this listener, so the view id decides between logging in and opening the
     * visitor screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.btn_visitor:
                startVisitorApp();
                break;
        }
    }

    /**
     * Opens the visitor home without any login or session check, leaving this screen on the back
     * stack.
     */
    private void startVisitorApp() {
        Intent i = new Intent(LoginLda.this, VisitorLdaHomeActivity.class);
        startActivity(i);
    }

    /**
     * The request runs asynchronously and Retrofit delivers the callback on the main thread, which
     * is why the callbacks can touch the dialog and views directly.
     */
    public void loginToLda(String email,String password) {

        progressDialog.show();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(StaticDataModel.REST_BASE_URL)
                .build();

        RetroAPI api = adapter.create(RetroAPI.class);
        api.loginLda(email,password,new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {
                // The body is read before the dialog is dismissed, so the dialog stays up during
                // the read.
                String loginResponse = getStringResponse(result);
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                   handleLoginResponse(loginResponse);

            }

            @Override
            public void failure(RetrofitError error) {
                // Called for network errors and for non-2xx HTTP replies alike, so both show the
                // same message.
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                showErrorSnack("Server error occured, Please try again.");

            }
        });
    }

    /**
     * Concatenates the body lines without line breaks, which does not affect JSON parsing. If
     * reading fails, the text read so far is returned; an empty string then makes the JSONObject
     * constructor in the handlers throw, which ends in the "Something went wrong" snack.
     */
    private String getStringResponse(Response result) {

        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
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
     * Shows msg for a long duration; the CLOSE action has an empty listener, so tapping it only
     * dismisses the Snackbar.
     */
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
     * Expects a JSON object whose status field is the text "200" on success and whose data field
     * holds the candidate record. Any missing required key throws JSONException and shows the
     * generic error snack instead of logging in.
     */
    private void handleLoginResponse(String loginResponse) {

        try {
            JSONObject jsonResponse = new JSONObject(loginResponse);
            String status = jsonResponse.getString("status");
            
            if(status.equals("200")){
                // getString on a nested object returns its JSON text, so data is accepted both as
                // an embedded object and as a JSON-encoded string.
                JSONObject canditateResponse = new JSONObject(jsonResponse.getString("data"));

                // The server can send the literal text "null" for a name part, and those parts
                // become empty. For first "A", middle "null" and last "B" the name is "A  B" with
                // two spaces, because both separators are always added.
                String firstName = canditateResponse.getString("first_name").equals("null") ? "" : canditateResponse.getString("first_name");
                String middleName = canditateResponse.getString("middle_name").equals("null") ? "" : canditateResponse.getString("middle_name");
                String last_name = canditateResponse.getString("last_name").equals("null") ? "" : canditateResponse.getString("last_name");
                candidate_name = firstName+" "+middleName+" "+last_name;
                org_name = canditateResponse.getString("organizationname");
                // programname is optional; when it is absent, the earlier value (empty at start)
                // is kept.
                if(canditateResponse.has("programname")){
                    program_name = canditateResponse.getString("programname");
                }

                // is_attended must be numeric; 1 means attended and any other number means not
                // attended.
                int attended = canditateResponse.getInt("is_attended");

                is_attended = false;
                if(attended == 1){

                    is_attended = true;

                }
                else{

                    is_attended = false;
                }

                candidate_email = canditateResponse.getString("email");
                mobile = canditateResponse.getString("phone_no");
                batch_id = canditateResponse.getString("batchid");
                // Also copied into the static model so other screens can read the batch without
                // opening the session.
                StaticDataModel.KEY_BATCH_ID = batch_id;
                profile_url = "abcd";
                room_id = canditateResponse.getString("room_id");
                candidate_id = canditateResponse.getString("snap_id");
                user_id = canditateResponse.getString("id");
                org_id = canditateResponse.getString("instituteid");

                // The session is written before the home screen starts, so LdaHomeActivity can
                // read it. This screen is not finished, so Back returns here.
                SessionManager session = new SessionManager(LoginLda.this);
                session.createLoggedInUserSession(candidate_name,org_name,is_attended,candidate_email,mobile,batch_id,profile_url,room_id,candidate_id,user_id,org_id,program_name);

                Intent intent = new Intent(LoginLda.this,LdaHomeActivity.class);
                startActivity(intent);
            }
            else{
                // Any status other than "200" is reported as wrong credentials, including
                // server-side errors.
                showIncorrectCredentialSnack();
            }

        } catch (JSONException e) {
            showErrorSnack("Something went wrong, Please try again.");
            e.printStackTrace();
        }
    }

    private void showIncorrectCredentialSnack() {

        Snackbar snackbar = Snackbar
                .make(rootLinear, "Incorrect username or password ! please try again.", Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dismisses the dialog before the activity is destroyed so it is not left attached to a window
     * that is going away.
     */
    @Override
    protected void onDestroy() {
        if(progressDialog.isShowing() || progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Validates the fields, then sends the request chosen by the radio group if a connection is
     * available. All failing checks show their errors together because none of them returns early.
     */
    private void attemptLogin() {

        String Uuseremail, Upassword;
        Uuseremail = editUsername.getText().toString();
        Upassword = editPassword.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(Upassword)) {
            editPassword.setError("Enter Password");
            cancel = true;
        } else {
            // A 4-character password such as "abcd" is rejected, while "abcde" is accepted.
            if (Upassword.length() < 5) {
                editPassword.setError("Minimum 5 characters required");
                cancel = true;
            }
        }
        // The username is only checked for being non-empty; its format is not validated.
        if(TextUtils.isEmpty(Uuseremail)){
            editUsername.setError("Enter Email Address");

            cancel = true;
        }

        if (!cancel) {

            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                // If neither radio button is checked, no request is sent and no message appears.
                if (rgLogin.getCheckedRadioButtonId() == R.id.admin_radio_button) {
                    adminLogin(Uuseremail,Upassword);
                } else if (rgLogin.getCheckedRadioButtonId() == R.id.attendee_radio_button) {
                    loginToLda(Uuseremail,Upassword);
                }
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection..!!", Toast.LENGTH_LONG).show();
            }

        }

    }

  //Admin Login via APi
    private void adminLogin(String userId, String password) {
        // Same flow as loginToLda but against the admin endpoint, with the reply going to
        // handleAdminLoginResponse.
        progressDialog.show();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(StaticDataModel.REST_BASE_URL)
                .build();

        RetroAPI api = adapter.create(RetroAPI.class);
        api.loginAdmin(userId, password, new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {
                String loginResponse = getStringResponse(result);
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handleAdminLoginResponse(loginResponse);

            }

            @Override
            public void failure(RetrofitError error) {
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                showErrorSnack("Server error occured, Please try again.");

            }
        });
    }

    /**
     * Same reply shape as the attendee login: status "200" and a data object, here read for id and
     * role.
     */
    private void handleAdminLoginResponse(String loginResponse) {

        try {
            JSONObject jsonResponse = new JSONObject(loginResponse);
            String status = jsonResponse.getString("status");
            if(status.equals("200")){
                JSONObject canditateResponse = new JSONObject(jsonResponse.getString("data"));
               if(canditateResponse.getString("id").equals("null")){
                   adminId = "";
               }else {
                   adminId = canditateResponse.getString("id");
               }
                if(canditateResponse.getString("role").equals("null")){
                    adminRole = "";
                }else {
                    adminRole = canditateResponse.getString("role");
                }
                SessionManager session =  new SessionManager(LoginLda.this);
                session.createLoggedInAdminSession();
                Intent i = new Intent(LoginLda.this,OrgnizationListActivity.class);
                startActivity(i);
                // finish removes the login screen, so Back from the organization list does not
                // return here.
                finish();
            }
            else{
                showIncorrectCredentialSnack();
            }
        } catch (JSONException e) {
            showErrorSnack("Something went wrong, Please try again.");
            e.printStackTrace();
        }
    }

}
