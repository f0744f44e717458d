/*
 * Filter callback on the group search screen that sets visibility after each filtering pass. The
 * clear button and the result list show only while the query is non-empty, and the empty view
 * shows when nothing matched.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

public class SearchFilterListener implements Filter.FilterListener {

    final SearchMyGroupActivity activity;
    final CharSequence sequence;

    public SearchFilterListener(SearchMyGroupActivity activity, CharSequence sequence) {
        this.activity = activity;
        this.sequence = sequence;
    }

    @Override
    public void onFilterComplete(int i) {
        SearchMyGroupActivity.getClearButton(activity).setVisibility(sequence.length() > 0 ? View.VISIBLE : View.GONE);
        // The list shows while there is a query.
        SearchMyGroupActivity.getGroupListView(activity).setVisibility(sequence.length() > 0 ? View.VISIBLE : View.GONE);
        SearchMyGroupActivity.getEmptyView(activity).setVisibility(i > 0 ? View.GONE : View.VISIBLE);
    }
}
