package unnamed;

import android.view.View;
import android.widget.Filter;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Shows the result list while there is a query and the "no matches"
 * message when the filter found nothing.
 */
public class SearchContactFilterCompleteListener implements Filter.FilterListener {

    final SearchContactToCreateActivity activity;
    final CharSequence sequence;

    public SearchContactFilterCompleteListener(SearchContactToCreateActivity activity, CharSequence s) {
        this.activity = activity;
        this.sequence = s;
    }

    @Override
    public void onFilterComplete(int count) {
        // The list's visibility follows the query text, not the count. An empty query hides the
        // list even when the filter matched everything.
        SearchContactToCreateActivity.getResultListView(this.activity).setVisibility(sequence.length() > 0 ? View.VISIBLE : View.GONE);
        // A count of zero shows the no-result text, whatever the list's visibility.
        SearchContactToCreateActivity.getNoResultText(this.activity).setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
    }
}
