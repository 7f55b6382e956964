/*
 * Runs a one-question-at-a-time poll: it fetches the user's questions for the organisation and
 * current time, shows each as up to six radio options or a free-text box, and posts each answer
 * back. Control flows onCreate → initViews → getAllQuestions, whose callback parses the list in
 * handlegetAllQuestionsResponse and shows the first question through setNextQuestion. The submit
 * button goes through onClick, which either calls submitAnswer (its reply handled in
 * handlesubmitAnswerResponse, which advances) or skips straight to setNextQuestion. The fields
 * current_question_index, current_que_no, question_ids, answerMcq and current_answer are shared by
 * all these steps and describe the question on screen. Once current_que_no passes no_of_que,
 * further presses only show a closing alert whose OK button finishes the activity.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import clientApiRequests.RetroAPI;

import datamodels.McqAnswerModel;
import datamodels.QuestionDataModel;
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
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The activity is its own listener for the MCQ radio group and the submit button, so both events
 * arrive in this class.
 */
public class StudentPollingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout linearRootPolling, linearMcqAnsHolder, linearAnalyticsAnsHolder, linearPollHolder;
    private TextView tv_question, tv_que_number;
    private EditText edit_analytics_answer;
    private RadioGroup rgMcq;
    private Button btnSubmitQue;
    /**
     * Six fixed buttons; setMcqsVisibility fills them in option order and hides the unused ones.
     */
    private RadioButton rdoOne, rdoTwo, rdoThree, rdoFour, rdoFive, rdoSix;

    /**
     * Options of the question on screen; onCheckedChanged looks up the chosen text here by
     * radio-button position, so its order must match the order of rdoOne to rdoSix.
     */
    private ArrayList<McqAnswerModel> mcq_answer_list = new ArrayList<>();
    /**
     * Replaced with a fresh list on every successful fetch.
     */
    private ArrayList<QuestionDataModel> question_list = new ArrayList<>();

    /**
     * current_question_index is -1 before anything is shown, so the first setNextQuestion reads
     * index 0; question_ids holds the id of the question on screen and is what submitAnswer sends.
     */
    private int current_question_index = -1, question_ids;
    /**
     * answerMcq holds the text of the checked option and is cleared on every move to a new
     * question; a non-empty value makes onClick submit.
     */
    private String answerMcq = "", answerAnalytics = "";
    /**
     * 0 means multiple choice, 1 means free text.
     */
    private int current_que_type = 0;
    /**
     * The answer stored on the server for the question on screen, used to build the isAnswered
     * flag when submitting.
     */
    private String current_answer = "";
    /**
     * no_of_que is the length of the fetched array; current_que_no is the 1-based counter shown to
     * the user, and it keeps counting past no_of_que so that a value above it marks the poll as
     * finished.
     */
    private int no_of_que = 0, current_que_no = 0;
    /**
     * Non-cancelable dialog that blocks input while a request is in flight; each callback
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there reads
        // from it.
        setContentView(R.layout.activity_student_polling);

        initViews();

    }

    /**
     * Binds views, resets the poll state and starts the fetch; the listeners and the dialog are
     * set up first because the fetch callbacks use them.
     */
    private void initViews() {
        linearMcqAnsHolder = (LinearLayout) findViewById(R.id.linear_mcq_answer_holder);
        linearAnalyticsAnsHolder = (LinearLayout) findViewById(R.id.linear_analytics_answer_holder);
        linearRootPolling = (LinearLayout) findViewById(R.id.root_linear_polling);
        linearPollHolder = (LinearLayout) findViewById(R.id.linear_polling_holder);

        edit_analytics_answer = (EditText) findViewById(R.id.edit_analytics_answer);

        rgMcq = (RadioGroup) findViewById(R.id.rg_mcqs);
        rdoOne = (RadioButton) findViewById(R.id.rdo_one);
        rdoTwo = (RadioButton) findViewById(R.id.rdo_two);
        rdoThree = (RadioButton) findViewById(R.id.rdo_three);
        rdoFour = (RadioButton) findViewById(R.id.rdo_four);
        rdoFive = (RadioButton) findViewById(R.id.rdo_five);
        rdoSix = (RadioButton) findViewById(R.id.rdo_six);

        tv_question = (TextView) findViewById(R.id.text_que);
        tv_que_number = (TextView) findViewById(R.id.text_current_question_number);

        current_que_type = 0;//mcqs
        btnSubmitQue = (Button) findViewById(R.id.buttonSubmitFeedBack);
        btnSubmitQue.setOnClickListener(this);
        answerMcq = "";
        answerAnalytics = "";

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Starting at -1 makes the first setNextQuestion show question_list.get(0).
        current_question_index = -1;

        rgMcq.setOnCheckedChangeListener(this);

        // Called last so every view and listener the response handler touches already exists.
        getAllQuestions();
    }

    //fetch complete question list from server.
    private void getAllQuestions() {
        // Dismissed in both success and failure, so it never stays up after a reply.
        progressDialog.show();

        SessionManager sessionManager = new SessionManager(this);
        String org_id = sessionManager.getKeyOrgId();
        // Current device time formatted as "dd-MMM-yyyy HH:mm:ss" with English month names; the
        // server picks the questions from this value together with org_id and userID.
        String todaysDateTime = getTodaysBatchDate();
        String userID = sessionManager.getKeyUserId();

        OkClient okClient = new OkClient();

        // A new adapter and client are built on each call; nothing is kept between requests.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).setClient(okClient).build();
        RetroAPI api = restAdapter.create(RetroAPI.class);

        // Asynchronous call; the callbacks update views and the dialog directly.
        api.fetchQuestions(org_id, todaysDateTime, userID, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The body is read into a string before the dialog is dismissed and the JSON is
                // handled.
                String responseString = getStringResponse(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handlegetAllQuestionsResponse(responseString);
            }

            @Override
            public void failure(RetrofitError error) {
                // Hides the question area so no empty or stale question stays visible after a
                // failed fetch.
                linearPollHolder.setVisibility(View.INVISIBLE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showErrorSnack("Server error occured,Please try again.");
            }
        });
    }// end getAllQuestions

    //Handle response of get questions list from server.
    // response structure: { "status":"", "data":[ {"id":"","question":"","type":"","options":"","answer":""}, ............. .... ] }
    private void handlegetAllQuestionsResponse(String response) {
        JSONObject rootObj;
        try {
            rootObj = new JSONObject(response);
            // Compared as text; org.json getString turns a numeric 200 into "200" as well, so
            // either form passes.
            String status = rootObj.getString("status");//status=200 means success, anything else means failure
            if (status.equals("200")) {
                linearPollHolder.setVisibility(View.VISIBLE);
                //get question list,parse and store in question_list
                question_list = new ArrayList<>();

                //parse question list
                JSONArray array = new JSONArray(rootObj.getString("data"));
                // With an empty array no_of_que is 0, setNextQuestion bumps current_que_no to 1
                // and shows nothing, so the first press of submit hits the "already submitted"
                // alert.
                no_of_que = array.length();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject questionObj = array.getJSONObject(j);//retrieve single question object
                    // A missing or non-numeric id throws JSONException, which abandons the whole
                    // list and lands in the catch block below.
                    int id = questionObj.getInt("id");
                    String questionStr = questionObj.getString("question");
                    String type = questionObj.getString("type");
                    int questionType;
                    // Any type other than "mcq" is treated as a free-text question.
                    if (type.equals("mcq")) {
                        questionType = 0;
                    } else {
                        questionType = 1;
                    }

                    ArrayList<McqAnswerModel> options = new ArrayList<>();
                    if (questionType == 0) {//if question is type =mcq then we get following
                        String qOptionsJsonArray = questionObj.getString("options");//iterate over this array and fill in options list

                        JSONArray optionArray = new JSONArray(qOptionsJsonArray);
                        for (int optinNo = 0; optinNo < optionArray.length(); optinNo++) {
                            JSONObject optionObj = optionArray.getJSONObject(optinNo);
                            // Option numbers are 1-based positions in the array (first option gets
                            // 1), and the shown text comes from its "option" field.
                            options.add(new McqAnswerModel(optinNo + 1, optionObj.getString("option")));
                        }
                    }//else don't fill options array as it is not questionType 0.

                    //if already answered previously then answer would not be null else it would be null.
                    String answer = questionObj.getString("answer");
                    // A JSON null comes back from getString as the text "null", so it is turned
                    // into "" here, meaning no earlier answer; a missing "answer" key throws
                    // instead and aborts the parse.
                    if (answer != null && answer.equals("null"))
                        answer = "";
                    else if (answer == null || answer.equals(""))
                        answer = "";

                    //now prepare question object.
                    question_list.add(new QuestionDataModel(id, questionType, questionStr, options, answer));
                }//end parse question list

                // With current_question_index still -1 this shows the first question and sets the
                // counter to "1 of n".
                setNextQuestion(true);
            } else {
                //status is not 200 that means there is error
                linearPollHolder.setVisibility(View.INVISIBLE);
                // The question area stays hidden for any status other than "200".
                showErrorSnack("Questions are not available.");
            }
        } catch (JSONException e) {
            // Malformed JSON, including the empty string getStringResponse returns when the body
            // can't be read, ends here.
            linearPollHolder.setVisibility(View.INVISIBLE);
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }//end handlegetAllQuestionsResponse

    private void submitAnswer() {
        // Shown before the request so no second submit can start while this one is pending.
        progressDialog.show();

        SessionManager sessionManager = new SessionManager(this);
        String userID = sessionManager.getKeyUserId();

        OkClient okClient = new OkClient();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StaticDataModel.REST_BASE_URL).setClient(okClient).build();
        RetroAPI api = restAdapter.create(RetroAPI.class);

        getTodaysBatchDate();

        // Multiple-choice questions send the checked option's text; free-text questions send the
        // box content as it is now.
        String answerSubmit = current_que_type == 0 ? answerMcq : edit_analytics_answer.getText().toString();
        // Built from the answer loaded with the question, not from what was just entered: a
        // question with no stored answer sends "0" even when the user has now answered it.
        String isAnswered = (current_answer.equals("") || current_answer == null) ? "0" : "1";//0=not answered previously
        // question_ids was set by setNextQuestion for the question on screen, so the answer is
        // tied to the question the user sees.
        String queIDStr = Integer.toString(question_ids);

        api.submitAnswer(userID, queIDStr, answerSubmit, isAnswered, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String responseString = getStringResponse(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handlesubmitAnswerResponse(responseString);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The question is not advanced on failure, so pressing submit again resends the
                // same answer.
                showErrorSnack("Server error occured,Please try again.");
            }
        });
    }//end submitAnswer

    //Handle response of submit answer from server.
    // response structure: { "status":"" }
    private void handlesubmitAnswerResponse(String response) {
        JSONObject rootObj;
        try {
            rootObj = new JSONObject(response);
            String status = rootObj.getString("status");//status=200 means success, 401 means already answered previously, anything else means failure

            if (status.equals("200")) {
                // current_que_no equals no_of_que only while the last question is on screen, e.g.
                // with 3 questions it is 3 when the third reply arrives; the alert then offers to
                // close the activity.
                if (current_que_no == no_of_que) {
                    showAlertMessage("Done", "Answers submitted successfully.", true);
                }
                // Still called after the last answer: current_que_no goes from 3 to 4 while the
                // screen stays unchanged, so later presses only get the "already submitted" alert
                // from onClick.
                setNextQuestion(true);
            } else if (status.equals("401")) {
                if (current_que_no == no_of_que) {
                    showAlertMessage("Done", "Answers are already submitted.", true);
                }
                setNextQuestion(true);
            } else {
                //status is neither 200 nor 401 that means there is error
                showErrorSnack("Failed to submit answer, Please try again.");
            }
        } catch (JSONException e) {
            showErrorSnack("Exception occured.");
            e.printStackTrace();
        }
    }//end handlesubmitAnswerResponse

    /**
     * Uses the device clock and default time zone; the month names are English whatever the device
     * language.
     */
    private String getTodaysBatchDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    //method to show error message using snakbar.
    private void showErrorSnack(String message) {
        // Anchored to the root layout so the bar shows even while the question area is hidden.
        Snackbar snackbar = Snackbar.make(linearRootPolling, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }//end showErrorSnack method.

    //method to convert server response object to String
    private String getStringResponse(Response response) {
        // Lines are joined without separators, which leaves the JSON unchanged because line breaks
        // are only whitespace between its tokens.
        StringBuilder out = new StringBuilder();
        BufferedReader reader;
        try {
            // If the body can't be opened or read, whatever was read so far (possibly nothing) is
            // returned and the JSON parse fails afterwards.
            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line = null;

            try {
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }//end getStringResponse

    /**
     * Fills question_list with five sample questions of both types, all with id 1; the stored
     * answers "bad" and "third" equal option texts, so setMcqsVisibility would pre-check those
     * buttons, and options_list1 is shared by two questions.
     */
    private void prepareData() {
        ArrayList<McqAnswerModel> options_list1 = new ArrayList<>();
        options_list1.add(new McqAnswerModel(1, "first"));
        options_list1.add(new McqAnswerModel(2, "second"));
        options_list1.add(new McqAnswerModel(3, "third"));
        options_list1.add(new McqAnswerModel(4, "fourth"));
        options_list1.add(new McqAnswerModel(5, "fifth"));
        options_list1.add(new McqAnswerModel(6, "sixth"));

        ArrayList<McqAnswerModel> options_list2 = new ArrayList<>();
        options_list2.add(new McqAnswerModel(1, "good"));
        options_list2.add(new McqAnswerModel(2, "very good"));
        options_list2.add(new McqAnswerModel(3, "very very good"));
        options_list2.add(new McqAnswerModel(4, "bad"));
        options_list2.add(new McqAnswerModel(5, "very bad"));
        options_list2.add(new McqAnswerModel(6, "very very bad"));

        ArrayList<McqAnswerModel> optn_list_empty = new ArrayList<>();

        question_list.add(new QuestionDataModel(1,//question id
                0,//question type
                "this is first question",// question
                options_list1,  //options
                ""//answer
        ));

        question_list.add(new QuestionDataModel(1,//question id
                1,//question type
                "this is second question",// question
                optn_list_empty,  //options
                "this is the answer."//answer
        ));

        question_list.add(new QuestionDataModel(1,//question id
                0,//question type
                "this is third question",// question
                options_list2,  //options
                "bad"//answer
        ));
        question_list.add(new QuestionDataModel(1,//question id
                0,//question type
                "this is fourth question",// question
                options_list1,  //options
                "third"//answer
        ));
        question_list.add(new QuestionDataModel(1,//question id
                1,//question type
                "this is fifth question",// question
                optn_list_empty,  //options
                ""//answer
        ));

    }

    /**
     * Shows the question after current_question_index and loads its stored answer into the
     * widgets; only forward moves happen, and with isForward false just the counter changes.
     */
    private void setNextQuestion(boolean isForward) {
        // Clearing here keeps a choice made on the previous question from being sent for the next
        // one.
        answerMcq = "";
        answerAnalytics = "";
        // The label stops at "n of n"; beyond that the counter still grows, and that overflow is
        // what onClick reads as "finished".
        if (current_que_no < no_of_que) {
            current_que_no++;
            tv_que_number.setText(current_que_no + " of " + no_of_que);
        } else {
            current_que_no++;
        }

        //show the next question, if any, together with its previously given answer.
        if (isForward && question_list.size() > 0 && current_question_index < question_list.size() - 1) {
            tv_question.setText(question_list.get(current_question_index + 1).question);
            question_ids = question_list.get(current_question_index + 1).question_id;
            // A new list is used so the displayed options are kept in their own list, separate
            // from the model's list object.
            mcq_answer_list = new ArrayList<>();
            mcq_answer_list.addAll(question_list.get(current_question_index + 1).answer_list);


            if (question_list.get(current_question_index + 1).question_type == 0) {
                //mcqs
                current_que_type = 0;//mcqs
                linearMcqAnsHolder.setVisibility(View.VISIBLE);
                linearAnalyticsAnsHolder.setVisibility(View.GONE);

                //setting answer and checking for it.
                current_answer = question_list.get(current_question_index + 1).answer;
                setMcqsVisibility(question_list.get(current_question_index + 1).answer);
            } else {
                current_answer = question_list.get(current_question_index + 1).answer;
                current_que_type = 1;//analytics(subjective)
                //setting answer
                if (question_list.get(current_question_index + 1).answer.equals("") || question_list.get(current_question_index + 1).answer == null) {
                    edit_analytics_answer.setText("");
                } else {
                    edit_analytics_answer.setText("" + question_list.get(current_question_index + 1).answer);
                }
                linearMcqAnsHolder.setVisibility(View.GONE);
                linearAnalyticsAnsHolder.setVisibility(View.VISIBLE);
            }
            // Advanced after the screen is filled, which is why the lines above use
            // current_question_index + 1.
            current_question_index++;
        }
    }//end setNextQuestion

    /**
     * For n options, button k gets option k - 1 in list order (for 4 options rdoOne shows get(0)
     * and rdoFour get(3)) and the remaining buttons are hidden; a button is checked when its text
     * equals answer exactly, and lists longer than six match no branch and leave the buttons as
     * they were.
     */
    public void setMcqsVisibility(String answer) {
        // Only an unanswered question clears the group; with a stored answer, checking the
        // matching button unchecks the others in the radio group.
        if (answer.equals("")) {
            try {
                rgMcq.clearCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mcq_answer_list.size() == 6) {

            rdoOne.setVisibility(View.VISIBLE);
            rdoOne.setText(mcq_answer_list.get(mcq_answer_list.size() - 6).option_text);//setData
            if (rdoOne.getText().toString().equals(answer)) {
                rdoOne.setChecked(true);
            }//end setdata


            rdoTwo.setVisibility(View.VISIBLE);
            rdoTwo.setText(mcq_answer_list.get(mcq_answer_list.size() - 5).option_text);//setData
            if (rdoTwo.getText().toString().equals(answer)) {
                rdoTwo.setChecked(true);
            }//end setdata

            rdoThree.setVisibility(View.VISIBLE);
            rdoThree.setText(mcq_answer_list.get(mcq_answer_list.size() - 4).option_text);//setData
            if (rdoThree.getText().toString().equals(answer)) {
                rdoThree.setChecked(true);
            }//end setdata

            rdoFour.setVisibility(View.VISIBLE);
            rdoFour.setText(mcq_answer_list.get(mcq_answer_list.size() - 3).option_text);//setData
            if (rdoFour.getText().toString().equals(answer)) {
                rdoFour.setChecked(true);
            }//end setdata

            rdoFive.setVisibility(View.VISIBLE);
            rdoFive.setText(mcq_answer_list.get(mcq_answer_list.size() - 2).option_text);//setData
            if (rdoFive.getText().toString().equals(answer)) {
                rdoFive.setChecked(true);
            }//end setdata

            rdoSix.setVisibility(View.VISIBLE);
            rdoSix.setText(mcq_answer_list.get(mcq_answer_list.size() - 1).option_text);//setData
            if (rdoSix.getText().toString().equals(answer)) {
                rdoSix.setChecked(true);
            }//end setdata

        } else if (mcq_answer_list.size() == 5) {

            rdoOne.setVisibility(View.VISIBLE);
            rdoOne.setText(mcq_answer_list.get(mcq_answer_list.size() - 5).option_text);
            if (rdoOne.getText().toString().equals(answer)) {
                rdoOne.setChecked(true);
            }//end setdata

            rdoTwo.setVisibility(View.VISIBLE);
            rdoTwo.setText(mcq_answer_list.get(mcq_answer_list.size() - 4).option_text);
            if (rdoTwo.getText().toString().equals(answer)) {
                rdoTwo.setChecked(true);
            }//end setdata
            rdoThree.setVisibility(View.VISIBLE);
            rdoThree.setText(mcq_answer_list.get(mcq_answer_list.size() - 3).option_text);
            if (rdoThree.getText().toString().equals(answer)) {
                rdoThree.setChecked(true);
            }//end setdata

            rdoFour.setVisibility(View.VISIBLE);
            rdoFour.setText(mcq_answer_list.get(mcq_answer_list.size() - 2).option_text);//setData
            if (rdoFour.getText().toString().equals(answer)) {
                rdoFour.setChecked(true);
            }//end setdata

            rdoFive.setVisibility(View.VISIBLE);
            rdoFive.setText(mcq_answer_list.get(mcq_answer_list.size() - 1).option_text);//setData
            if (rdoFive.getText().toString().equals(answer)) {
                rdoFive.setChecked(true);
            }//end setdata

            rdoSix.setVisibility(View.GONE);

        } else if (mcq_answer_list.size() == 4) {

            rdoOne.setVisibility(View.VISIBLE);
            rdoOne.setText(mcq_answer_list.get(mcq_answer_list.size() - 4).option_text);
            if (rdoOne.getText().toString().equals(answer)) {
                rdoOne.setChecked(true);
            }//end setdata

            rdoTwo.setVisibility(View.VISIBLE);
            rdoTwo.setText(mcq_answer_list.get(mcq_answer_list.size() - 3).option_text);
            if (rdoTwo.getText().toString().equals(answer)) {
                rdoTwo.setChecked(true);
            }//end setdata
            rdoThree.setVisibility(View.VISIBLE);
            rdoThree.setText(mcq_answer_list.get(mcq_answer_list.size() - 2).option_text);
            if (rdoThree.getText().toString().equals(answer)) {
                rdoThree.setChecked(true);
            }//end setdata

            rdoFour.setVisibility(View.VISIBLE);
            rdoFour.setText(mcq_answer_list.get(mcq_answer_list.size() - 1).option_text);//setData
            if (rdoFour.getText().toString().equals(answer)) {
                rdoFour.setChecked(true);
            }//end setdata

            rdoFive.setVisibility(View.GONE);
            rdoSix.setVisibility(View.GONE);

        } else if (mcq_answer_list.size() == 3) {

            rdoOne.setVisibility(View.VISIBLE);
            rdoOne.setText(mcq_answer_list.get(mcq_answer_list.size() - 3).option_text);
            if (rdoOne.getText().toString().equals(answer)) {
                rdoOne.setChecked(true);
            }//end setdata

            rdoTwo.setVisibility(View.VISIBLE);
            rdoTwo.setText(mcq_answer_list.get(mcq_answer_list.size() - 2).option_text);
            if (rdoTwo.getText().toString().equals(answer)) {
                rdoTwo.setChecked(true);
            }//end setdata

            rdoThree.setVisibility(View.VISIBLE);
            rdoThree.setText(mcq_answer_list.get(mcq_answer_list.size() - 1).option_text);
            if (rdoThree.getText().toString().equals(answer)) {
                rdoThree.setChecked(true);
            }//end setdata

            rdoFour.setVisibility(View.GONE);
            rdoFive.setVisibility(View.GONE);
            rdoSix.setVisibility(View.GONE);

        } else if (mcq_answer_list.size() == 2) {

            rdoOne.setVisibility(View.VISIBLE);
            rdoOne.setText(mcq_answer_list.get(mcq_answer_list.size() - 2).option_text);
            if (rdoOne.getText().toString().equals(answer)) {
                rdoOne.setChecked(true);
            }//end setdata

            rdoTwo.setVisibility(View.VISIBLE);
            rdoTwo.setText(mcq_answer_list.get(mcq_answer_list.size() - 1).option_text);
            if (rdoTwo.getText().toString().equals(answer)) {
                rdoTwo.setChecked(true);
            }//end setdata

            rdoThree.setVisibility(View.GONE);
            rdoFour.setVisibility(View.GONE);
            rdoFive.setVisibility(View.GONE);
            rdoSix.setVisibility(View.GONE);

        } else if (mcq_answer_list.size() == 1) {

            rdoOne.setVisibility(View.VISIBLE);
            rdoOne.setText(mcq_answer_list.get(mcq_answer_list.size() - 1).option_text);
            if (rdoOne.getText().toString().equals(answer)) {
                rdoOne.setChecked(true);
            }//end setdata

            rdoTwo.setVisibility(View.GONE);
            rdoThree.setVisibility(View.GONE);
            rdoFour.setVisibility(View.GONE);
            rdoFive.setVisibility(View.GONE);
            rdoSix.setVisibility(View.GONE);

        } else if (mcq_answer_list.size() == 0) {
            rdoOne.setVisibility(View.GONE);
            rdoTwo.setVisibility(View.GONE);
            rdoThree.setVisibility(View.GONE);
            rdoFour.setVisibility(View.GONE);
            rdoFive.setVisibility(View.GONE);
            rdoSix.setVisibility(View.GONE);
        }

    }//end setMcqsVisibility

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the multiple-choice group is handled; the group's id is checked before its children
        // are looked up.
        if (group.getId() == R.id.rg_mcqs) {
            // After clearCheck the id is -1, findViewById returns null and indexOfChild gives -1,
            // so the guard below skips it.
            View radioButton = findViewById(checkedId);
            int index = rgMcq.indexOfChild(radioButton);

            //clearCheck() reports the button it unchecks, then no checked button (index -1)
            if (index >= 0 && ((RadioButton) radioButton).isChecked()) {
                // Assumes the group's children are the six buttons in the same order as
                // mcq_answer_list; the uncheck event for the old button is ignored by the
                // isChecked test.
                answerMcq = mcq_answer_list.get(index).option_text;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSubmitFeedBack) {
            // valiadateData decides whether the per-type Toast prompts below are shown instead of
            // submitting.
            if (valiadateData()) {
                // Past the last question no request is made; the alert offers to close the
                // activity.
                if (current_que_no > no_of_que) {
                    showAlertMessage("Done", "Answers are already submitted.", true);
                } else if (!answerMcq.equals("")) {
                    submitAnswer();
                } else if (current_que_type == 1 && !edit_analytics_answer.getText().toString().isEmpty()) {
                    submitAnswer();
                } else {
                    // With nothing chosen or typed, the question is skipped without a request;
                    // skipping the last one raises current_que_no above no_of_que, so the next
                    // press shows the closing alert.
                    setNextQuestion(true);
                }
            } else {
                if (current_que_type == 0) {
                    Toast.makeText(getApplicationContext(), "Please choose an option", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your answer.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }//end onClick

    /**
     * Non-cancelable dialog; OK closes the activity only when isSuccess is true, which every call
     * in this class passes.
     */
    private void showAlertMessage(String title, String message, final boolean isSuccess) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message + "").setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isSuccess) {
                            finish();
                        }
                    }
                });

        AlertDialog alert = builder.create();
        // The icon and title are set on the created dialog before show, so they appear from the
        // start.
        if (isSuccess) {
            alert.setIcon(R.drawable.success_32);
        } else {
            alert.setIcon(R.drawable.fail_32);

        }
        alert.setTitle(title + "");
        alert.show();
    }//end showAlertMessage.

    /**
     * Returns true in every state; the choice between submitting and skipping is made by onClick's
     * own branches.
     */
    private boolean valiadateData() {
        return true;
    }
}
