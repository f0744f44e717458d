/*
 * Runs after a search filter finishes. It shows the chooser's empty-search view when no contact
 * matched and sets it to GONE otherwise. SearchTextWatcher creates one for each text change.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

class FilterCompleteListener implements Filter.FilterListener {

  final unnamed.SearchTextWatcher owner;

  FilterCompleteListener(unnamed.SearchTextWatcher owner) {
    this.owner = owner;
  }

  @Override
  public void onFilterComplete(int count) {
    ChooseContactsActivity.getEmptySearchView(owner.activity).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
  }
}
