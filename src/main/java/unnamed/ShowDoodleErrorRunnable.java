/*
 * Runs the doodle holder's error display from the UI queue when the pre-create processor can't
 * parse the doodle.
 */
package unnamed;

class ShowDoodleErrorRunnable implements Runnable {
	final DoodlePreCreateProcessor holder;

	ShowDoodleErrorRunnable(DoodlePreCreateProcessor holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.holder.showLoadError();
	}
}
