/*
 * Receives push data messages and shows a news notification for those meant for the logged-in
 * user's organisation on today's batch date. onMessageReceived reads the title, institute id(s),
 * batch date and a flag from the data map. It compares the batch date with getTodaysBatchDate,
 * then calls sendNotification, which opens LdaNewsActivity. sendGlobalNotification builds a
 * similar notification that opens MainActivity instead.
 */
package notifications;

import SharedPreferences.SessionManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvonix.lda.LdaNewsActivity;
import com.evvonix.lda.MainActivity;
import com.evvonix.lda.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private Context context;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ArrayList<String> instiIdlist = new ArrayList<>();

        // Messages with an empty data map are ignored.
        if (remoteMessage.getData().size() > 0) {
            String msg = remoteMessage.getData().get("title");
            String instiIds = remoteMessage.getData().get("instituteid");
            String bDate = remoteMessage.getData().get("batch_date");
            // A missing or non-numeric "flag" value makes parseInt throw NumberFormatException
            // before any check runs.
            int flag = Integer.parseInt(remoteMessage.getData().get("flag"));
            // Stored in the field on each message so SessionManager gets the application context.
            context = getApplicationContext();
            SessionManager sessionManager = new SessionManager(context);
            if(sessionManager.isLogedIn()) {
                // When flag is 1, "instituteid" holds a JSON array of objects, each with an "id".
                // For any other flag it holds one id string, compared directly in the else branch.
                if (flag == 1) {
                    try {
                        JSONArray jsonArray = new JSONArray(instiIds);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            String insiId = row.getString("id");
                            instiIdlist.add(insiId);
                        }
                        // Both conditions must hold. The user's org id must be among the listed
                        // ids, and the batch date must equal today's date as produced by
                        // getTodaysBatchDate.
                        if(instiIdlist.contains(sessionManager.getKeyOrgId()) && bDate.equals(getTodaysBatchDate())){
                            sendNotification(msg);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is logged and dropped, so no notification is shown.
                        e.printStackTrace();
                    }
                }
                else if(sessionManager.getKeyOrgId().equals(instiIds) && bDate.equals(getTodaysBatchDate())){
                    sendNotification(msg);
                }
            }
        }

        remoteMessage.getNotification();

    }

    /**
     * Formats the current time in the device's default time zone as four-digit year, two-digit
     * month and two-digit day, joined by hyphens. Locale.ENGLISH keeps the digits ASCII so the
     * text matches the batch_date string exactly.
     */
    public String getTodaysBatchDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(cal.getTime());
    }

    private void sendGlobalNotification(String content) {

        Intent resultIntent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for MainActivity and
        // refreshes its extras each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                MyFirebaseMessagingService.this,
                0, /* Request code */
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("L&T LDA Greetings")

                .setContentText(content)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        // Display notification
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // The id is random in 0 to 999, so successive notifications usually stack, but two can
        // share an id and one replaces the other.
        int notificationId = random.nextInt(1000);
        notificationManager.notify(notificationId, mNotifyBuilder.build());
    }

    private void sendNotification(String content) {
        Intent resultIntent = new Intent(MyFirebaseMessagingService.this, LdaNewsActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All news notifications share this request code 0, so they point at the same updated
        // pending intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                MyFirebaseMessagingService.this,
                0, /* Request code */
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("L&T LDA News")
                .setContentText(content)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        // Display notification
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // A random id below 1000 keeps separate news items visible, with occasional replacement
        // when ids collide.
        int notificationId = random.nextInt(1000);
        notificationManager.notify(notificationId, mNotifyBuilder.build());
    }
}
