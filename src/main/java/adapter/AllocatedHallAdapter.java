/*
 * Lists halls allocated to activities in a RecyclerView. Each row binds one HallDataModel's hall
 * title, activity title, start and end time and date straight from its public fields. The view
 * holder resolves the row's views once, so binding only copies strings into them.
 */
package adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvonix.lda.R;

import datamodels.HallDataModel;

import java.util.List;

/**
 * Adapter for listing the allocated halls,
 * bind the values to text view,
 */

public class AllocatedHallAdapter extends RecyclerView.Adapter<AllocatedHallAdapter.HallViewHolder> {
    private List<HallDataModel> hall_list;
    /**
     * Static, so one value is shared by every instance of this adapter and outlives any one list.
     */
    public static int selected_position;
    private Context context;
    private AppCompatActivity activity;

    public AllocatedHallAdapter(List<HallDataModel> hall_list, Context context) {
        this.hall_list = hall_list;
        this.context = context;
    }

    /**
     * Only calls the superclass; it adds no behaviour of its own.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public HallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_hall_allocated, parent, false);

        return new HallViewHolder(view);
    }

    /**
     * Masks the screen layout with SCREENLAYOUT_SIZE_MASK to keep just the size bits, and returns
     * true for the large or xlarge buckets. For example, a device in the normal size bucket yields
     * false, and one in the xlarge bucket yields true.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onBindViewHolder(HallViewHolder holder, final int position) {

        // Each field is copied as is, so a null time or date in the model shows as an empty text
        // view.
        holder.text_hall_title.setText(hall_list.get(position).hall_title);
        holder.text_activity_title.setText(hall_list.get(position).activity_title);
        holder.text_from.setText(hall_list.get(position).from_time);
        holder.text_to.setText(hall_list.get(position).to_time);
        holder.text_date.setText(hall_list.get(position).activity_date);
    }

    @Override
    public int getItemCount() {
        // Row count tracks the list passed in and is read live on each call.
        return hall_list.size();
    }

    public class HallViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_root;
        private TextView text_hall_title;
        private TextView text_activity_title;
        private TextView text_from;
        private TextView text_to;
        private TextView text_date;

        HallViewHolder(View itemView) {
            super(itemView);
            cv_root = (CardView) itemView.findViewById(R.id.rootCardView);
            text_hall_title = (TextView) itemView.findViewById(R.id.text_hall_no);
            text_activity_title = (TextView) itemView.findViewById(R.id.text_activity_title);
            text_from = (TextView) itemView.findViewById(R.id.text_from_time);
            text_to = (TextView) itemView.findViewById(R.id.text_to_time);
            text_date = (TextView) itemView.findViewById(R.id.text_activity_date);

        }
    }
}
