/*
 * Full-screen popup over a translucent mask that lists block actions chosen by the reported flag.
 * Row taps go through BlacklistItemClick to the BlacklistListener. Cancel and taps on the mask
 * dismiss it. The constructor must run initView first, because populateList and bindListeners need
 * the context and views it sets up.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistPopup extends PopupWindow {
    private Context context;
    private RelativeLayout contentLayout;
    private ListView listView;
    private Button cancelButton;
    /**
     * Read by BlacklistItemClick; while it is null, row taps do nothing.
     */
    BlacklistListener listener;
    /**
     * Selects both the rows shown and what row 0 means to BlacklistItemClick.
     */
    boolean reported;

    public void setListener(BlacklistListener listener) {
        this.listener = listener;
    }

    public BlacklistPopup(Context context, boolean reported) {
        super(context);
        initView(context);
        populateList(reported);
        bindListeners();
    }

    private void populateList(boolean reported) {
        this.reported = reported;
        // Each row uses the row layout, with its text placed in the report_content_tv view.
        listView.setAdapter(new ArrayAdapter(context,
                R.layout.row_report_profile,
                R.id.report_content_tv,
                buildItems(reported)));
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(this.context).
                inflate(R.layout.popupwindow_blacklist, null);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.report_rl);
        listView = (ListView) rootView.findViewById(R.id.details_lv);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);

        cancelButton.setSelected(true);
        // The content is the found report_rl layout, which also serves as the tappable mask area.
        setContentView(contentLayout);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The mask colour fills the whole popup, because width and height match the parent.
        ColorDrawable colorDrawable = new ColorDrawable(this.context.getResources().getColor(R.color.mask_transperant));
        setBackgroundDrawable(colorDrawable);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new BlacklistItemClick(this));
        cancelButton.setOnClickListener(new BlacklistCancelClick(this));
        contentLayout.setOnClickListener(new BlacklistOutsideClick(this));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The content starts 500 px below its place and animates up to 0 each time the popup is
        // shown.
        ViewCompat.setTranslationY(contentLayout, 500);
        ViewCompat.animate(contentLayout).translationY(0).start();
    }

    public interface BlacklistListener {
        void onBlacklist();

        void onBlacklistAndReport();

        void onCancelBlacklist();
    }

    /**
     * Unreported gives two rows, block and block-and-report; reported gives one row, cancel block.
     * These row orders are what BlacklistItemClick assumes.
     */
    private List<String> buildItems(boolean isReported) {
        List<String> items = new ArrayList<>();

        if (!isReported) {
            items.add(context.getString(R.string.anonymity_chat_black_user));
            items.add(context.getString(R.string.anonymity_black_and_report));
        } else {
            items.add(context.getString(R.string.anonymity_cancel_black));
        }

        return items;
    }
}
