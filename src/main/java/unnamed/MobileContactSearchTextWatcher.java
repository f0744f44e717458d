/*
 * Drives the mobile contact search as the query changes. While an adapter exists and the search is
 * not cleared, it starts the adapter's filter with a MobileContactSearchFilterListener that
 * carries the query. Otherwise it sets the no-results text directly. It also shows or hides the
 * clear button by the query's length.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * @see MobileContactActivity
 */
public class MobileContactSearchTextWatcher implements TextWatcher
{
    final MobileContactActivity activity;

    public MobileContactSearchTextWatcher(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    /**
     * All the work happens in onTextChanged; the other two TextWatcher callbacks are empty.
     */
    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence text,
            int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start,
            int before, int count)
    {
        if ((MobileContactActivity.getAdapter(this.activity) != null)
                && (!MobileContactActivity.isSearchCleared(this.activity)))
        {
            // Android's Filter runs asynchronously, so the visibility changes for this path wait
            // for onFilterComplete.
            MobileContactActivity.getAdapter(this.activity)
                    .getFilter()
                    .filter(text,
                            new MobileContactSearchFilterListener(this,
                                    text));
        } else
        {
            // 0 is View.VISIBLE and 8 is View.GONE. With no adapter, or after a clear, any
            // non-empty query shows the no-results text.
            MobileContactActivity.getSearchNoneText(this.activity).setVisibility(text.length() > 0 ? 0 : 8);
        }

        if (text.length() > 0)
        {
            MobileContactActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
        } else
        {
            // Invisible, so the clear button keeps its space when the query is empty.
            MobileContactActivity.getClearButton(this.activity).setVisibility(View.INVISIBLE);
        }
    }
}
