package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/**
 * A colour scrolled to the middle of the gallery: the header takes it, and save is offered when
 * it differs from the current colour.
 */
public class LuckyColorItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChangeLuckyColorActivity activity;

    public LuckyColorItemSelectedListener(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ChangeLuckyColorActivity.setCurrentColorIndex(activity, position);
        ChangeLuckyColorActivity.getGalleryAdapter(activity).setSelectedIndex(position);
        ChangeLuckyColorActivity.getHeaderLayout(activity).setBackgroundDrawable(
                ViewUtils.createTiledDrawable(activity, ThemeColor.fromId(position)));
        activity.setTopBarRightHighlighted(position != ChangeLuckyColorActivity.getOriginalColorIndex(activity));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
