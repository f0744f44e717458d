package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class BackClickListener implements View.OnClickListener {

    final SearchContactActivity activity;

    public BackClickListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Only finishes the activity; no result is set before it closes.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
