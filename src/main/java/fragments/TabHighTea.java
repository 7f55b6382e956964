/*
 * Lists the high tea entries of the stored food menu. onCreateView inflates the layout and calls
 * initViews, which sets up the RecyclerView and runs setHighTeaMenu. That method parses the saved
 * JSON array, keeps the entries with category 3, and passes them to initializeAdapter, which
 * writes the serving time and binds FoodMenuAdapter. These entries carry no subcategory, so each
 * item gets an empty label.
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

public class TabHighTea extends Fragment {

    private RecyclerView recycler_high_tea;
    private FoodMenuAdapter food_menu_adapter;
    private TextView tv_serving_time;

    private LinearLayoutManager mLayoutManager;

    private List<FoodMenuModel> high_tea_list = new ArrayList<>();
    /**
     * Holds the time of the last category 3 entry read, and stays empty when none match.
     */
    private String serving_time = "";

    public TabHighTea() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_high_tea, container, false);
        initViews(rootView);
        return rootView;
    }

    /* INITIALIZING ALL VIEWS */
    private void initViews(View v) {
        recycler_high_tea = (RecyclerView) v.findViewById(R.id.recyclertodayshightea);
        mLayoutManager = new LinearLayoutManager(getActivity());
        tv_serving_time = (TextView) v.findViewById(R.id.text_serving_time);
        recycler_high_tea.setLayoutManager(mLayoutManager);
        recycler_high_tea.setHasFixedSize(true);
        // Replaced on each view creation, so a rebuilt view starts without the earlier items.
        high_tea_list = new ArrayList<>();
        setHighTeaMenu();
    }

    /* LOADING HIGH TEA ITEMS FROM THE SAVED FOOD MENU */
    private void setHighTeaMenu() {
        FoodMenuPreference food_menu_preference = new FoodMenuPreference(getActivity());
        String food_menu = food_menu_preference.getFoodMenu();
        if(food_menu != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(food_menu);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing or non-numeric category throws here and stops the rest of the
                    // loop.
                    int category = jsonObject.getInt("category");
                    if(category == 3){
                        FoodMenuModel dataObject = new FoodMenuModel(jsonObject.getString("name"), "",
                                jsonObject.getString("time"), "");
                        // Each match overwrites the previous value, so entries timed "16:00" and
                        // then "16:30" leave "16:30".
                        serving_time = jsonObject.getString("time");
                        high_tea_list.add(dataObject);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed, and any items read before the failure are still
                // shown.
                e.printStackTrace();
            }
        }
        // Called even with no saved menu, which gives an empty list and an empty time label.
        initializeAdapter();
    }

    private void initializeAdapter() {
        tv_serving_time.setText(serving_time);
        food_menu_adapter = new FoodMenuAdapter(high_tea_list,getActivity());
        recycler_high_tea.setAdapter(food_menu_adapter);
    }
}
