/*
 * Carries one scheduled activity as plain public fields: a numeric id, plus the title, time range,
 * date, description, conductor and hall, all kept as the strings passed in.
 */
package datamodels;

public class ActivityDataModel {
    public int id;
    public String activity_title;
    public String from_time;
    public String to_time;
    public String activity_date;
    public String activity_desc;
    public String activity_conducted_by;
    public String activity_hall;

    /**
     * Arguments are assigned in order with no parsing or checks, so times and dates keep whatever
     * text format the caller supplies.
     */
    public ActivityDataModel(int id,String activity_title,String from_time,String to_time,String activity_date,
                             String activity_desc, String activity_conducted_by,String activity_hall){
        this.id=id;
        this.activity_title=activity_title;
        this.from_time=from_time;
        this.to_time=to_time;
        this.activity_date=activity_date;
        this.activity_desc=activity_desc;
        this.activity_conducted_by=activity_conducted_by;
        this.activity_hall=activity_hall;
    }
}
