/*
 * Reruns the adapter's contact filter on every change to the search text and toggles the search
 * controls. With text present, the clear button shows and the sidebar becomes invisible; with an
 * empty field, the reverse happens. Filtering runs asynchronously, and each run gets its own
 * FilterCompleteListener to update the empty-search view when it finishes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchTextWatcher implements TextWatcher {

  final ChooseContactsActivity activity;

  public SearchTextWatcher(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(final CharSequence s, int start, int before, int count) {
    ChooseContactsActivity.getAdapter(activity).getFilter().filter(s, new FilterCompleteListener(this));
    if (s.length() > 0) {
      ChooseContactsActivity.getSearchClearButton(activity).setVisibility(View.VISIBLE);
      ChooseContactsActivity.getSidebar(activity).setVisibility(View.INVISIBLE);
    } else {
      ChooseContactsActivity.getSearchClearButton(activity).setVisibility(View.INVISIBLE);
      ChooseContactsActivity.getSidebar(activity).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
