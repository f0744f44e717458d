/*
 * Updates the contact search screen after a filter pass. The result list is visible only while the
 * query captured at construction is non-empty. The no-result text is visible only when the pass
 * matched nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactFilterListener implements Filter.FilterListener {

    final SearchContactActivity activity;
    final CharSequence query;


    public SearchContactFilterListener(SearchContactActivity activity, CharSequence query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onFilterComplete(int count) {
        SearchContactActivity.getResultList(activity).setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
        SearchContactActivity.getNoResultText(activity).setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
    }
}
