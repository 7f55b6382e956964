/*
 * Binds a list of FoodMenuModel entries to RecyclerView rows, one row per entry with three text
 * fields. onCreateViewHolder inflates a row and caches its TextViews in a FoodViewHolder.
 * onBindViewHolder then copies the entry at the given position into those views. getItemCount
 * returns the list size, which bounds every position passed to the bind.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvonix.lda.R;

import datamodels.FoodMenuModel;

import java.util.List;

/**
 * Adapter for listing the menu items of one meal: title, sub category and serving time.
 */
public class FoodMenuAdapter extends RecyclerView.Adapter<FoodMenuAdapter.FoodViewHolder> {
    /**
     * Held as passed, not copied. Bound positions index straight into it, and getItemCount calls
     * size() on it, so it must not be null.
     */
    private List<FoodMenuModel> food_list;
    private Context context;

    public FoodMenuAdapter(List<FoodMenuModel> food_list, Context context) {
        this.food_list = food_list;
        this.context = context;
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_menu, parent, false);
        return new FoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodViewHolder holder, int position) {
        holder.text_food_title.setText(food_list.get(position).food_title);
        holder.text_sub_category.setText(food_list.get(position).sub_category);
        holder.text_serving_time.setText(food_list.get(position).serving_time);
    }

    @Override
    public int getItemCount() {
        return food_list.size();
    }

    public class FoodViewHolder extends RecyclerView.ViewHolder {
        private TextView text_food_title;
        private TextView text_sub_category;
        private TextView text_serving_time;

        FoodViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind reuses these references instead of searching
            // the row again.
            text_food_title = (TextView) itemView.findViewById(R.id.text_food_title);
            text_sub_category = (TextView) itemView.findViewById(R.id.text_sub_category);
            text_serving_time = (TextView) itemView.findViewById(R.id.text_food_serving_time);
        }
    }
}
