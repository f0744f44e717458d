/*
 * Runs on the adapter's handler 1500 ms after showErrorDelayed. The redraw turns the footer into
 * the error text because loadFailed is already set.
 */
package unnamed;

class NotifyDataChangedDelayedTask implements Runnable {
    final EmotionShareAdapter adapter;

    NotifyDataChangedDelayedTask(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
