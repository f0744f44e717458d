/*
 * Posted 50 ms after a thumbnail is shown; it passes the holder's position to the holder's
 * progress listener, if one is set.
 */
package unnamed;

class ThumbProgressRunnable implements Runnable {
    final ThumbLoadingCallback callback;

    ThumbProgressRunnable(ThumbLoadingCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        if(callback.viewHolder.progressListener != null) {
            callback.viewHolder.progressListener.onProgress(this.callback.viewHolder.position);
        }
    }
}
