/*
 * Clear button for the feedback contact field. TextView treats setText(null) as empty text, and
 * the change fires any TextWatcher attached to that field.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

public class FeedBackClearTextListener implements View.OnClickListener {
    final FeedBackActivity activity;

    public FeedBackClearTextListener(final FeedBackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        FeedBackActivity.getContactInput(this.activity).setText(null);
    }
}
