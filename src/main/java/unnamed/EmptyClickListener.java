/*
 * Throttled click listener whose handler is empty; it is attached to the create-group text, so
 * clicks there do nothing.
 */
package unnamed;

import android.view.View;

class EmptyClickListener extends ThrottledClickListener {

	EmptyClickListener(ChooseContactFragment fragment) {
		this.fragment = fragment;
	}

	final ChooseContactFragment fragment;

	@Override
	public void onThrottledClick(View v) {

	}

}
