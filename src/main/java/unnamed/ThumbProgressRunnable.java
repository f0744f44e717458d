package unnamed;

/**
 * Reports the holder's position to progressListener. Nothing happens when no listener is set.
 */
class ThumbProgressRunnable implements Runnable {
    final ThumbLoadingCallback callback;

    ThumbProgressRunnable(ThumbLoadingCallback callback1) {
        super();
        this.callback = callback1;
    }

    @Override
    public void run() {
        if(callback.viewHolder.progressListener != null) {
            callback.viewHolder.progressListener.onProgress(this.callback.viewHolder.position);
        }
    }
}
