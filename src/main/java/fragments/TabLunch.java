/*
 * Lists the lunch entries of the stored food menu under course labels. onCreateView inflates the
 * layout, and initViews wires up the RecyclerView, finds the lunch-specific time label and calls
 * setLunchMenu. That method parses the saved JSON array, keeps the entries with category 2, and
 * turns each numeric subcategory into a course name. initializeAdapter then sets the serving time
 * and binds FoodMenuAdapter. The adapter is bound even when no menu is saved or parsing fails, and
 * errors are only printed.
 */
package fragments;

import SharedPreferences.FoodMenuPreference;

import adapter.FoodMenuAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvonix.lda.R;

import datamodels.FoodMenuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabLunch extends Fragment {

    private RecyclerView recycler_todays_lunch;
    private FoodMenuAdapter food_menu_adapter;
    private TextView tv_serving_time;

    private LinearLayoutManager mLayoutManager;

    private List<FoodMenuModel> lunch_menu_list = new ArrayList<>();
    /**
     * Takes the time of the last category 2 entry, and stays empty when none match or no menu is
     * saved.
     */
    private String serving_time = "";

    public TabLunch() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_lunch, container, false);
        initViews(rootView);
        return rootView;
    }

    /* INITIALIZING ALL VIEWS */
    private void initViews(View v) {
        recycler_todays_lunch = (RecyclerView) v.findViewById(R.id.recyclertodayslunch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_todays_lunch.setLayoutManager(mLayoutManager);
        tv_serving_time = (TextView) v.findViewById(R.id.text_serving_time_lunch);
        recycler_todays_lunch.setHasFixedSize(true);
        // Recreated on each view creation, so a rebuilt view does not repeat earlier items.
        lunch_menu_list = new ArrayList<>();
        setLunchMenu();
    }

    /* LOADING LUNCH ITEMS FROM THE SAVED FOOD MENU */
    private void setLunchMenu() {
        FoodMenuPreference food_menu_preference = new FoodMenuPreference(getActivity());
        String food_menu = food_menu_preference.getFoodMenu();
        if(food_menu != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(food_menu);
                // an item without a subcategory keeps the previous item's one
                String sub_category = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int category = jsonObject.getInt("category");
                    if(category == 2){
                        // The string check comes first because getInt on an empty string would
                        // throw and end the loop; a missing subcategory key still throws.
                        if(!jsonObject.getString("subcategory").equals("")){
                            int subcategory_id = jsonObject.getInt("subcategory");
                            // Codes map as 1 Soup, 2 Appetizer, 3 Main course and 4 Dessert, and
                            // any other number keeps the previous label. For example,
                            // subcategories 3, "" and 4 give Main course, Main course, Dessert.
                            if(subcategory_id == 1){
                                sub_category = "Soup";
                            }else if(subcategory_id == 2){
                                sub_category = "Appetizer";
                            }else if(subcategory_id == 3){
                                sub_category = "Main course";
                            }else if(subcategory_id == 4){
                                sub_category = "Dessert";
                            }
                        }
                        FoodMenuModel dataObject = new FoodMenuModel(jsonObject.getString("name"), "",
                                jsonObject.getString("time"), sub_category);
                        // Overwritten by each matching entry, so the label shows the last lunch
                        // entry's time.
                        serving_time = jsonObject.getString("time");
                        lunch_menu_list.add(dataObject);
                    }
                }
            } catch (JSONException e) {
                // A bad entry ends the loop silently, and the items parsed before it are still
                // shown.
                e.printStackTrace();
            }
        }
        // Runs even when no menu is saved, which binds an empty list and leaves the time label
        // empty.
        initializeAdapter();
    }

    private void initializeAdapter() {
        tv_serving_time.setText(serving_time);
        food_menu_adapter = new FoodMenuAdapter(lunch_menu_list,getActivity());
        recycler_todays_lunch.setAdapter(food_menu_adapter);
    }
}
