/*
 * Runs on the adapter's handler after a latest-groups failure. It clears requesting so a later
 * footer bind can fetch again, then marks the load failed.
 */
package unnamed;

class EmotionShareLatestErrorTask implements Runnable {
    final EmotionShareLatestErrorListener listener;

    EmotionShareLatestErrorTask(EmotionShareLatestErrorListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.adapter.requesting = false;
        this.listener.adapter.showErrorDelayed();
    }
}
