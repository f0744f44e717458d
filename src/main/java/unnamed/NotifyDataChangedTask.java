/*
 * Redraws the adapter. parseResponse runs it on the handler right after appending a parsed page to
 * the emotion list.
 */
package unnamed;

class NotifyDataChangedTask implements Runnable {
    final EmotionShareAdapter adapter;

    NotifyDataChangedTask(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
