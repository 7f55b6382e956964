/*
 * Feeds a spinner with a list of date strings, one text row per entry, recycling row views through
 * a tagged holder so each view is inflated only once.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonix.lda.R;

import java.util.ArrayList;

public class DateSpinnerAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<String> dateList;

    public DateSpinnerAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.dateList = list;
    }

    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * BaseAdapter's drop-down view defaults to this method, so open and closed rows share the same
     * layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so only a new view is inflated
        // and searched.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so it is not attached here; the spinner adds the
            // returned view itself.
            convertView = inflater.inflate(R.layout.spinner_adapter_layout,
                    null);
            holder = new ViewHolder();
            holder.spinnerTxt = (TextView) convertView
                    .findViewById(R.id.spinner_adapter_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.spinnerTxt.setText(dateList.get(position));
        return convertView;
    }

    public class ViewHolder {
        TextView spinnerTxt;
    }
}
