/*
 * Holds mutable public static values shared app-wide: a base address, a batch key, alarm entries,
 * a feedback flag and a keyboard height in pixels.
 */
package datamodels;

import java.util.ArrayList;

public class StaticDataModel {

    public static String REST_BASE_URL = "http://api.example/AdminPortal/";
    public static String KEY_BATCH_ID = "";
    public static ArrayList<ActivityAlarmModel> alarm_activities_list = new ArrayList<>();
    public static int FLAG_FEEDBACK_ENABLED = 0;
    public static int KEYBOARD_SETTING_HEIGHT_PX = 400;
}
