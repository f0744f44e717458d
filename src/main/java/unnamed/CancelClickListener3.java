package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class CancelClickListener3 implements View.OnClickListener {

    final SearchContactActivity activity;

    public CancelClickListener3(SearchContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel only finishes the activity, the same as back.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
