/*
 * Throttled handler for the top-bar left button that logs and finishes the host activity, closing
 * the whole screen rather than this fragment alone.
 */
package unnamed;

import android.view.View;

class TopBarBackListener extends ThrottledClickListener {

	TopBarBackListener(ChooseContactFragment fragment) {
		this.fragment = fragment;
	}

	final ChooseContactFragment fragment;

	@Override
	public void onThrottledClick(View v) {
		AppLogger.debug(ChooseContactFragment.TAG, "ontopbar finish");
		fragment.getActivity().finish();
	}

}
