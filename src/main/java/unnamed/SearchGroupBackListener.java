package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

/**
 * Click handler for the back control of the group search screen that simply finishes the activity.
 */
public class SearchGroupBackListener implements View.OnClickListener {
    final SearchMyGroupActivity activity;

    public SearchGroupBackListener(SearchMyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
