/*
 * Posted 100 ms after a doodle holder is deleted; lowers and hides the surface, and does nothing
 * if no surface was created.
 */
package unnamed;

import android.view.View;

class HideDoodleRunnable implements Runnable {
	final DoodleMessageHolder holder;

	HideDoodleRunnable(DoodleMessageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.doodleView != null) {
			holder.doodleView.setZOrderMediaOverlay(false);
			holder.doodleView.setVisibility(View.INVISIBLE);
		}
	}
}
