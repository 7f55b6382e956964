/*
 * Holds one food menu item as four strings. The meal tabs fill in the title, serving time and
 * subcategory label, and pass an empty description.
 */
package datamodels;

public class FoodMenuModel {

    public String food_title;
    public String food_description;
    public String serving_time;
    public String sub_category;

    public FoodMenuModel(String food_title, String food_description, String serving_time,String sub_category) {
        this.food_title = food_title;
        this.food_description = food_description;
        this.serving_time = serving_time;
        this.sub_category = sub_category;
    }

}
