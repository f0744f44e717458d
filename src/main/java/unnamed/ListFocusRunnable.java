/*
 * When run, reports the fragment's own list view to focusableViewAvailable, so the fragment's list
 * must already exist.
 */
package unnamed;

import android.support.v4.app.ListFragment;

public class ListFocusRunnable implements Runnable {
    final ListFragment fragment;

    public ListFocusRunnable(ListFragment listFragment) {
        fragment = listFragment;
    }

    @Override
    public void run() {
        fragment.mList.focusableViewAvailable(fragment.mList);
    }
}
