/*
 * Turns a broadcast into a notification that opens LdaTodaysActivity. onReceive takes the
 * "activity" text extra and hands it to sendNotification as the body. The notification id and the
 * pending intent's request code both come from that new intent, which has no extras, so both are
 * 0.
 */
package notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.evvonix.lda.LdaTodaysActivity;
import com.evvonix.lda.R;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String activity = intent.getStringExtra("activity");
        // A missing "activity" extra arrives as null and gives a notification with no body text.
        sendNotification(context, activity);
    }

    private void sendNotification(Context context,String content) {

        Intent resultIntent = new Intent(context, LdaTodaysActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the pending intent can be sent once, so only the first tap launches
        // the activity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                resultIntent.getIntExtra("req_code",0), /* Request code */
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT
        );
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.success_32)
                .setContentTitle("Your next activity")
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager)context .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 makes each alarm replace the previous one instead of stacking.
        mNotificationManager.notify(resultIntent.getIntExtra("req_code",0), mNotifyBuilder.build());
    }
}
