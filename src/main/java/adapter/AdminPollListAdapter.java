/*
 * Lists poll questions in a RecyclerView, labelling each with its question text and a readable
 * type. Tapping a poll opens AdminPollingActivity and passes that poll's id as an intent extra.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonix.lda.AdminPollingActivity;
import com.evvonix.lda.R;

import datamodels.PollListModel;

import java.util.ArrayList;

public class AdminPollListAdapter extends RecyclerView.Adapter<AdminPollListAdapter.PollViewholder> {

    Context context;
    ArrayList<PollListModel> pollListModelArrayList;

    public AdminPollListAdapter(Context context, ArrayList<PollListModel> pollListModelArrayList) {

        this.context = context;
        this.pollListModelArrayList = pollListModelArrayList;

    }

    @Override
    public PollViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_polllist_list, parent, false);
        PollViewholder holder = new PollViewholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PollViewholder holder, final int position) {

        final PollListModel model = pollListModelArrayList.get(position);
        holder.tvQuestion.setText(Html.fromHtml("<b> Question : </b>" + model.getQuestion()));

        // Only the two type values "mcq" and "text" map to a label, shown as "MCQ" and "Textual";
        // for any other value this binding sets no type text.
        if (model.getType().equals("mcq")) {
            holder.tvQuestionType.setText(Html.fromHtml("<b> Type : </b>" + "MCQ"));
        } else if (model.getType().equals("text")) {
            holder.tvQuestionType.setText(Html.fromHtml("<b> Type : </b>" + "Textual"));
        }

        // The click target is the row's whole LinearLayout; the listener captures the position
        // that was bound.
        holder.pollListLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looks the model up again by the captured position instead of reusing the bound
                // one, so the id comes from whatever the list holds at that index when tapped.
                PollListModel model = pollListModelArrayList.get(position);
                Intent intent = new Intent(context, AdminPollingActivity.class);
                // The poll id travels under the extra key "PoolId", so the opened activity must
                // read that exact key.
                intent.putExtra("PoolId", model.getId());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return pollListModelArrayList.size();
    }

    class PollViewholder extends RecyclerView.ViewHolder {

        TextView tvQuestion, tvQuestionType;
        LinearLayout pollListLinearLayout;

        public PollViewholder(View itemView) {
            super(itemView);

            tvQuestion = (TextView) itemView.findViewById(R.id.item_polllist_question);
            tvQuestionType = (TextView) itemView.findViewById(R.id.item_polllist_question_type);
            // The layout root is looked up so the click listener can be attached to it in
            // onBindViewHolder.
            pollListLinearLayout = (LinearLayout) itemView.findViewById(R.id.item_pollist_layout);
        }
    }
}
