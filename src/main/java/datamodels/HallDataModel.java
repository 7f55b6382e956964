/*
 * Pairs a hall title with one activity held in it. The activity title, start and end times and
 * date are kept as strings exactly as passed to the constructor.
 */
package datamodels;

public class HallDataModel {

    public String hall_title;
    public String activity_title;
    public String from_time;
    public String to_time;
    public String activity_date;

    public HallDataModel(String hall_title, String activity_title, String from_time,
                         String to_time, String activity_date) {
        this.hall_title = hall_title;
        this.activity_title = activity_title;
        this.from_time = from_time;
        this.to_time = to_time;
        this.activity_date = activity_date;
    }

}
