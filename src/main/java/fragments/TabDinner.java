/*
 * Lists the dinner entries of the stored food menu under course labels. onCreateView inflates the
 * layout, and initViews wires up the RecyclerView and calls setDinnerMenu. That method parses the
 * saved JSON array, keeps the entries with category 4, and turns each numeric subcategory into a
 * course name. initializeAdapter then sets the serving time and binds FoodMenuAdapter. Unlike the
 * breakfast tab, the adapter is bound even when no menu is saved or parsing fails, and errors are
 * only printed.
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

public class TabDinner extends Fragment {

    private RecyclerView recycler_todays_dinner;
    private FoodMenuAdapter food_menu_adapter;
    private TextView tv_serving_time;

    private LinearLayoutManager mLayoutManager;

    private List<FoodMenuModel> dinner_menu_list = new ArrayList<>();
    /**
     * Takes the time of the last category 4 entry, and stays empty when none match or no menu is
     * saved.
     */
    private String serving_time = "";

    public TabDinner() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_dinner, container, false);
        initViews(rootView);
        return rootView;
    }

    /* INITIALIZING ALL VIEWS */
    private void initViews(View v) {
        recycler_todays_dinner = (RecyclerView) v.findViewById(R.id.recyclertodaysdinner);
        mLayoutManager = new LinearLayoutManager(getActivity());
        tv_serving_time = (TextView) v.findViewById(R.id.text_serving_time);
        recycler_todays_dinner.setLayoutManager(mLayoutManager);
        recycler_todays_dinner.setHasFixedSize(true);
        // Recreated on each view creation, so a rebuilt view does not repeat earlier items.
        dinner_menu_list = new ArrayList<>();
        setDinnerMenu();
    }

    /* LOADING DINNER ITEMS FROM THE SAVED FOOD MENU */
    private void setDinnerMenu() {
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
                    if(category == 4){
                        // The subcategory is tested as a string first because getInt on an empty
                        // string would throw and end the loop; a missing key still throws here.
                        if(!jsonObject.getString("subcategory").equals("")){
                            int subcategory_id = jsonObject.getInt("subcategory");
                            // Codes map as 1 Soup, 2 Appetizer, 3 Main course and 4 Dessert, and
                            // any other number keeps the previous label. For example,
                            // subcategories 1, "" and 3 give Soup, Soup, Main course.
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
                        // Overwritten by each matching entry, so the label shows the last dinner
                        // entry's time.
                        serving_time = jsonObject.getString("time");
                        dinner_menu_list.add(dataObject);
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
        food_menu_adapter = new FoodMenuAdapter(dinner_menu_list,getActivity());
        recycler_todays_dinner.setAdapter(food_menu_adapter);
    }
}
