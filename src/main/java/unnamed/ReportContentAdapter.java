/*
 * Shows the list of report reasons, one text row each, and marks at most one row with a visible
 * sign icon. The selected index lives in the adapter. setSelectedPosition changes it and redraws
 * only when the index actually differs, and getView compares each row's position with it. Rows are
 * recycled through a holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import java.util.List;

public class ReportContentAdapter extends ArrayAdapter<String> {

    private Context context;

    private List<String> items;

    /**
     * -1 means no row is selected, since no list position equals it.
     */
    private int selectedPosition = -1;

    public ReportContentAdapter(Context context, int textViewResourceId,
                                List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportContentViewHolder holder;

        if (null == convertView) {
            holder = new ReportContentViewHolder();
            convertView = View.inflate(context, R.layout.report_content_row_item,
                    null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.report_content_tv);
            holder.selectedSign = (ImageView) convertView
                    .findViewById(R.id.report_selected_sign_iv);

            convertView.setTag(holder);
        } else {
            holder = (ReportContentViewHolder) convertView.getTag();
        }

        holder.textView.setText(items.get(position));

        // Both branches are needed because recycled rows keep their earlier visibility; without
        // the GONE branch a reused row could show a stale mark.
        if (selectedPosition == position) {
            holder.selectedSign.setVisibility(View.VISIBLE);
        } else {
            holder.selectedSign.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ReportContentViewHolder {
        TextView textView;
        ImageView selectedSign;
    }

}
