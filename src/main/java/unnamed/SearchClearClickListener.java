/*
 * Resets the search in ChooseContactsActivity. It empties and unfocuses the search field, hides
 * the cancel and empty-result views, and then scrolls the list above the keyboard, the same call
 * made when the keyboard appears.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchClearClickListener implements View.OnClickListener {
    final ChooseContactsActivity host;

    public SearchClearClickListener(ChooseContactsActivity activity) {
        this.host = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseContactsActivity.getSearchEdit(this.host).getText().clear();
        ChooseContactsActivity.getSearchEdit(this.host).clearFocus();
        ChooseContactsActivity.getCancelView(this.host).setVisibility(View.GONE);
        ChooseContactsActivity.getEmptySearchView(this.host).setVisibility(View.GONE);
        ChooseContactsActivity.scrollAboveKeyboard(this.host);
    }
}
