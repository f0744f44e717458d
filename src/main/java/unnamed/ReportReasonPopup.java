package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selravik.wheetalk.R;

/**
 * Full-screen masked popup listing the report reasons of a profile, in the order of the server's
 * reason types 1 to 4. Cancel and taps on the mask close it.
 */
public class ReportReasonPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private ItemClickListener listener;

    public ReportReasonPopup(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_report, null);
        ListView listView = (ListView) rootView.findViewById(R.id.details_lv);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.row_report_profile, R.id.report_content_tv,
                new String[] { context.getString(R.string.profile_report_harass), context.getString(R.string.profile_report_porn),
                        context.getString(R.string.profile_report_ad), context.getString(R.string.profile_report_sensitive) }));
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        rootView.setOnClickListener(this);
        setContentView(rootView);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask_transperant)));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
