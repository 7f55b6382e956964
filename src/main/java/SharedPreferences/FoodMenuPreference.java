package SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Food menu preference to store a whole list as a json string in the shared preference.
 */
public class FoodMenuPreference {
    /**
     * Keeps the whole menu as one raw JSON string; parsing it is left to the caller.
     */
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "FoodMenuPref";
    private static final String KEY_FOOD_DATA_JSON = "food_data";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public FoodMenuPreference(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void saveFoodMenu(String foodJsonList) {
        editor.putString(KEY_FOOD_DATA_JSON, foodJsonList);
        // commit changes
        editor.commit();
    }

    public void resetFoodMenu() {
        // Storing null removes the key, so getFoodMenu returns null again, the same as before any
        // save.
        editor.putString(KEY_FOOD_DATA_JSON, null);
        editor.commit();
    }
    /**
     * this returns food menu list as json string
     * convert this into json array and then into list
     * to display.
     * return null if no saved data.
     * */
    public String getFoodMenu() {
        return pref.getString(KEY_FOOD_DATA_JSON, null);
    }
}
