/*
 * Runs on the UI thread when a doodle finishes playing. It lowers, clears and hides the surface,
 * brings the thumbnail back, and fires any pending dismiss listener once before clearing it.
 */
package unnamed;

import android.view.View;

class DoodlePlayFinishedRunnable implements Runnable {
	final DoodleMessageHolder holder;

	DoodlePlayFinishedRunnable(DoodleMessageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.doodleView.setZOrderMediaOverlay(false);
		holder.doodleView.clearDoodles();
        holder.doodleView.setVisibility(View.INVISIBLE);
		holder.thumbnail.setVisibility(View.VISIBLE);
        if (holder.dismissListener != null) {
            holder.dismissListener.onDismiss();
            holder.setDismissListener(null);
        }
	}
}
