package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchClickListener2 implements View.OnClickListener {

    final SearchContactActivity activity;

    public SearchClickListener2(SearchContactActivity activity) {
        this.activity = activity;
    }

    /**
     * A click here only asks the activity to hide the waiting indicator.
     */
    @Override
    public void onClick(View v) {
        SearchContactActivity.hideWaiting(activity);
    }
}
