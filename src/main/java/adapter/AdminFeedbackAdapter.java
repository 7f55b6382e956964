/*
 * Shows a list of feedback entries in a RecyclerView, one row per FeedbackModel, with each row's
 * activity name, creation date and feedback text under bold labels.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvonix.lda.R;

import datamodels.FeedbackModel;

import java.util.ArrayList;

public class AdminFeedbackAdapter extends RecyclerView.Adapter<AdminFeedbackAdapter.Feedbackholder> {

    Context context;
    /**
     * Held by reference; row count and content follow this list, so callers must notify the
     * adapter after changing it.
     */
    ArrayList<FeedbackModel> feedbackModelArrayList;

    public AdminFeedbackAdapter(Context context, ArrayList<FeedbackModel> feedbackModelArrayList) {

        this.context = context;
        this.feedbackModelArrayList = feedbackModelArrayList;

    }

    @Override
    public Feedbackholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_feedback_list, parent, false);
        Feedbackholder holder = new Feedbackholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Feedbackholder holder, int position) {

        FeedbackModel model = feedbackModelArrayList.get(position);
        // Html.fromHtml turns the <b> tag into bold styling, so only the label prefix is bold and
        // the model value follows as plain text.
        holder.tvActivityName.setText(Html.fromHtml("<b> Activity : </b>" + model.getName()));
        holder.tvDate.setText(Html.fromHtml("<b> Date : </b>" + model.getDateCreated()));
        holder.tvFeedback.setText(Html.fromHtml("<b> Feedback : </b>" + model.getFeedback()));

    }

    @Override
    public int getItemCount() {
        return feedbackModelArrayList.size();
    }

    class Feedbackholder extends RecyclerView.ViewHolder {

        TextView tvActivityName, tvDate, tvFeedback;

        /**
         * Looks up the three text views once per inflated row, so binding only has to set text.
         */
        public Feedbackholder(View itemView) {
            super(itemView);

            tvActivityName = (TextView) itemView.findViewById(R.id.item_feedback_activity);
            tvDate = (TextView) itemView.findViewById(R.id.item_feedback_date);
            tvFeedback = (TextView) itemView.findViewById(R.id.item_feedback_feedbacktextview);
        }
    }
}
