/*
 * Applies the result of a filter run that MobileContactSearchTextWatcher started, keeping the
 * query text it began with.
 */
package unnamed;

import android.widget.Filter;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

class MobileContactSearchFilterListener implements Filter.FilterListener
{
    final MobileContactSearchTextWatcher owner;
    final CharSequence query;

    MobileContactSearchFilterListener(MobileContactSearchTextWatcher watcher, CharSequence text)
    {
        this.owner = watcher;
        this.query = text;
    }

    public void onFilterComplete(int count)
    {
        // 0 is View.VISIBLE and 8 is View.GONE, so the no-results text shows only when the filter
        // matched nothing.
        MobileContactActivity.getSearchNoneText(this.owner.activity).setVisibility(count == 0 ? 0 : 8);
        // For example, query "a" with 3 matches shows the container. Query "" with 0 matches hides
        // it unless the search is marked cleared.
        MobileContactActivity.getContainer(this.owner.activity).setVisibility(
                (((this.query.length() > 0) && (count > 0)) || (MobileContactActivity.isSearchCleared(this.owner.activity))) ? 0 : 8);
    }
}
