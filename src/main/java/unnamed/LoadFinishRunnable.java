/*
 * Runs on the UI thread after ContactLoadThread finishes: it logs, closes the loading dialog and
 * builds the adapter from the loaded peers.
 */
package unnamed;

class LoadFinishRunnable implements Runnable {

	LoadFinishRunnable(ContactLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	final ContactLoadThread loadThread;

	@Override
	public void run() {

		AppLogger.errorAndSave(loadThread.fragment.TAG,
				"get list finish dissmiss loading dialog ");
		loadThread.fragment.dismissDialog();
		loadThread.fragment.refreshAdapter();

	}
}
