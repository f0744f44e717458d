/*
 * Hides the soft keyboard when the user presses the search action key in the mobile contact search
 * field. Every other editor action passes through untouched.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * 搜索监听
 * @see MobileContactActivity
 */
public class MobileContactSearchEditorActionListener implements
        TextView.OnEditorActionListener
{
    final MobileContactActivity activity;

    public MobileContactSearchEditorActionListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent event)
    {
        // Returning false lets the editor still apply its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
            InputMethodUtils.hideSoftInput(this.activity);
        return false;
    }
}
