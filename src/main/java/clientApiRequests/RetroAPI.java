/*
 * Declares the server calls made through Retrofit's RestAdapter. Every method is asynchronous,
 * returns void and hands the raw Response to a Callback, whose success or failure runs once the
 * request ends. Each method except getOrganizations is a form-encoded POST, and its @Field names
 * become the form keys. getOrganizations is a GET with no parameters. Callers get an
 * implementation from RestAdapter.create against a base URL and parse the body themselves.
 */
package clientApiRequests;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * The AdminPortal REST calls. Each answer is a JSON object with a "status" string, read by the
 * caller from the raw response.
 */
public interface RetroAPI {

    @FormUrlEncoded
    @POST("/loginLda")
    void loginLda(@Field("email") String email, @Field("password") String password, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/loginAdmin")
    void loginAdmin(@Field("username") String username, @Field("password") String password, Callback<Response> callback);

    /**
     * The date is sent as whatever string the caller formats. The screens here pass dd-MMM-yyyy
     * HH:mm:ss with English month abbreviations, so it includes the time of day.
     */
    @FormUrlEncoded
    @POST("/getTodayActivities")
    void getTodayActivities(@Field("batchid") String batchid, @Field("date") String date, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getQRCode")
    void getQRCode(@Field("userid") String userid, @Field("batchid") String batchid, @Field("instituteid") String instituteid, Callback<Response> callback);

    /**
     * FoodMenuActivity passes an entry from its date list here, not a formatted timestamp, so the
     * format of this date depends on that list.
     */
    @FormUrlEncoded
    @POST("/getTodaysMenu")
    void getTodaysMenu(@Field("instituteid") String instituteid, @Field("date") String date, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/saveBarcode")
    void saveBarcode(@Field("userid") String userid, @Field("snap_id") String snap_id, @Field("date") String date, @Field("instituteid") String instituteid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/fetchQuestions")
    void fetchQuestions(@Field("instituteid") String instituteid, @Field("date") String date, @Field("userid") String userid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/submitAnswer")
    void submitAnswer(@Field("userid") String userid, @Field("questionid") String questionid, @Field("answer") String answer, @Field("is_answered") String is_answered, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getAttendeeQRCode")
    void getAttendeeQRCode(@Field("instituteid") String instituteid, @Field("batchid") String batchid, @Field("contactid") String contactid, Callback<Response> callback);

    /**
     * activityid travels as text; FeedBackActivity turns its int id into a string with
     * Integer.toString before calling.
     */
    @FormUrlEncoded
    @POST("/saveFeedback")
    void saveFeedback(@Field("userid") String userid, @Field("activityid") String activityid, @Field("feedback") String feedback, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getNews")
    void getNews(@Field("instituteid") String instituteid, @Field("date") String date, Callback<Response> callback);

    @GET("/getOrganizations")
    void getOrganizations(Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getBatches")
    void getBatches(@Field("instituteid") String instituteid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getAttendees")
    void getAttendees(@Field("instituteid") String instituteid, @Field("batchid") String batchid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getFeedbacks")
    void getFeedbacks(@Field("instituteid") String instituteid, @Field("batchid") String batchid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getPolls")
    void getPolls(@Field("instituteid") String instituteid, @Field("batchid") String batchid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getPollAnswers")
    void getPollAnswers(@Field("questionid") String questionid, Callback<Response> callback);
}
