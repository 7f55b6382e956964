/*
 * Shows the breakfast part of a stored food menu as a list. onCreateView inflates the layout and
 * calls initViews, which wires up the RecyclerView and then runs setBreakFastMenu. That method
 * parses the saved JSON menu, keeps the entries whose category is 1, and hands them to
 * initializeAdapter, which sets the serving-time label and binds FoodMenuAdapter. All of this runs
 * synchronously each time the view is created.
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
import android.widget.Toast;

import com.evvonix.lda.R;

import datamodels.FoodMenuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBreakFast extends Fragment {

    private RecyclerView recycler_todays_breakfast;
    private FoodMenuAdapter food_menu_adapter;
    private TextView tv_serving_time;

    private LinearLayoutManager mLayoutManager;

    private List<FoodMenuModel> breakfast_menu_list = new ArrayList<>();
    /**
     * Ends up holding the time of the last category 1 entry read, and stays empty when no entry
     * matches.
     */
    private String serving_time = "";

    public TabBreakFast() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment system, which adds the returned
        // root itself.
        View rootView = inflater.inflate(R.layout.fragment_tab_breakfast, container, false);
        initViews(rootView);
        return rootView;
    }

    /* INITIALIZING ALL VIEWS */
    private void initViews(View v) {
        recycler_todays_breakfast = (RecyclerView) v.findViewById(R.id.recyclertodayslunch);
        tv_serving_time = (TextView) v.findViewById(R.id.text_serving_time);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_todays_breakfast.setLayoutManager(mLayoutManager);
        recycler_todays_breakfast.setHasFixedSize(true);
        // A fresh list for each view creation keeps a rebuilt view from adding the earlier items a
        // second time.
        breakfast_menu_list = new ArrayList<>();
        setBreakFastMenu();
    }

    /* LOADING BREAKFAST ITEMS FROM THE SAVED FOOD MENU */
    private void setBreakFastMenu() {
        FoodMenuPreference food_menu_preference = new FoodMenuPreference(getActivity());
        String food_menu = food_menu_preference.getFoodMenu();
        // With no saved menu nothing is bound here: no adapter is set, and the serving-time label
        // keeps its layout text.
        if(food_menu != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(food_menu);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing or non-numeric category throws JSONException, which ends the whole
                    // loop.
                    int category = jsonObject.getInt("category");
                    if(category == 1){
                        FoodMenuModel dataObject = new FoodMenuModel(jsonObject.getString("name"), "",
                                jsonObject.getString("time"), "");
                        // Overwritten on every match, so entries timed "7:00" and then "7:30"
                        // leave the label showing "7:30".
                        serving_time = jsonObject.getString("time");
                        breakfast_menu_list.add(dataObject);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops parsing, but the adapter below is still bound with any
                // items read before the failure.
                Toast.makeText(getActivity(), "Sorry food menu not available." , Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            initializeAdapter();
        }
    }

    private void initializeAdapter() {
        tv_serving_time.setText(serving_time);
        food_menu_adapter = new FoodMenuAdapter(breakfast_menu_list,getActivity());
        recycler_todays_breakfast.setAdapter(food_menu_adapter);
    }
}
