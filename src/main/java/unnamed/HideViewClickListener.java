/*
 * Click listener that hides the activity's overlay view, obtained through
 * BaseActivity.getOverlayView, by setting it to GONE so it no longer takes layout space.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

public class HideViewClickListener implements View.OnClickListener {

    final BaseActivity activity;

    public HideViewClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.getOverlayView(activity).setVisibility(View.GONE);
    }
}
