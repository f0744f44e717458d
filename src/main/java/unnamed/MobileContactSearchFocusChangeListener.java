/*
 * Puts the mobile contact screen into search mode when the search field gains focus. The keyboard
 * opens for that field, the cancel text appears and the top bar hides. The cleared flag is also
 * reset, so typing filters again. Losing focus does nothing here.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

public class MobileContactSearchFocusChangeListener implements
        View.OnFocusChangeListener
{
    final MobileContactActivity activity;

    public MobileContactSearchFocusChangeListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            InputMethodUtils.showSoftInput(this.activity, MobileContactActivity.getSearchEdit(this.activity));
            // The container hides on focus only while the query is empty.
            if (MobileContactActivity.getSearchEdit(this.activity).getText().length() == 0)
                MobileContactActivity.getContainer(this.activity).setVisibility(View.GONE);
            MobileContactActivity.getCancelText(this.activity).setVisibility(View.VISIBLE);
            MobileContactActivity.getTopBar(this.activity).setVisibility(View.GONE);
            // MobileContactSearchTextWatcher filters the adapter only while this flag is false.
            MobileContactActivity.setSearchCleared(this.activity, false);
        }
    }
}
