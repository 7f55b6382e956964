/*
 * Holds a nearby place's title, its description and an int image value.
 */
package datamodels;

public class NearByDataModel {

    public String to_time;
    public String place_title;
    public String description;
    public int place_image;


    /**
     * to_time is not assigned here, so it stays null unless it is set directly on the field.
     */
    public NearByDataModel(String place_title, String description, int place_image) {

        this.place_title = place_title;

        this.description = description;
        this.place_image = place_image;

    }

}
