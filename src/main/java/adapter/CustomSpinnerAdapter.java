/*
 * Backs a spinner of activities. The closed spinner shows a hint for the first entry and the
 * chosen activity's title otherwise, with a down arrow at its end, while the open drop-down lists
 * every title, index 0 included. Both views are built fresh in code on each call rather than
 * inflated or reused from convertView.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evvonix.lda.R;

import datamodels.ActivityDataModel;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {


    private ArrayList<ActivityDataModel> list;
    private final Context activity;
    private String hint;


    public CustomSpinnerAdapter(Context context, ArrayList<ActivityDataModel> activities, String hint) {
        list = activities;
        activity = context;
        this.hint = hint;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv;

        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(13, 13, 13, 13);
        layout.setGravity(Gravity.CENTER);
        tv = new TextView(activity);
        tv.setPadding(5, 5, 5, 5);
        tv.setTextSize(10);
        // The drop-down uses the title even at position 0, so the first list entry appears there
        // as an ordinary option.
        tv.setText(list.get(position).activity_title);
        tv.setTextColor(Color.parseColor("#000000"));
        layout.addView(tv);
        return layout;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(12);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        // the first entry shows the hint instead of an activity title
        if (position == 0) {
            // The hint shows only while the text is empty, which it is here because no text is set
            // on this new view.
            tv.setHint(hint);
        } else {
            tv.setText(list.get(position).activity_title);
        }
        tv.setTextColor(Color.parseColor("#000000"));

        return tv;
    }
}
