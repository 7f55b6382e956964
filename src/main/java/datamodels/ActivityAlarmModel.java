/*
 * Holds one alarm entry as four strings: the activity title, its start time, and the notification
 * hour and minute, which are kept as separate text values.
 */
package datamodels;

public class ActivityAlarmModel {
    public String activity_title;
    public String start_time;
    public String notification_time_hour;
    public String notification_time_minute;

    public ActivityAlarmModel( String activity_title, String start_time,
                               String notification_time_hour, String notification_time_minute) {
        this.activity_title = activity_title;
        this.start_time = start_time;
        this.notification_time_hour = notification_time_hour;
        this.notification_time_minute = notification_time_minute;
    }
}
