/*
 * Watches the contact search text: every change re-filters the contacts using the full current
 * text and shows the clear button only while there is text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Filters the contacts by the typed text and toggles the clear-text
 * button's visibility.
 */
public class SearchContactToCreateTextWatcher implements TextWatcher {

    final SearchContactToCreateActivity activity;

    public SearchContactToCreateTextWatcher(SearchContactToCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every edit, including a programmatic clear; INVISIBLE hides the button but keeps its
     * space, so erasing "ab" hides it without moving other views.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 按搜索框里面的内容过滤
        SearchContactToCreateActivity.filterContacts(this.activity, s);
        // 清除按钮是否显示
        SearchContactToCreateActivity.getClearButton(this.activity)
                .setVisibility(
                        (s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // noop
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // noop
    }
}
