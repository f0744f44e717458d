package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

/**
 * Click handler for the close control of the group search screen; like the back handler, it
 * finishes the activity.
 */
public class SearchGroupCloseListener implements View.OnClickListener {

    final SearchMyGroupActivity activity;

    public SearchGroupCloseListener(SearchMyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
