/*
 * Run 300ms after an image is shown. It reports progress for the row only when the image had to be
 * downloaded rather than read from disk cache.
 */
package unnamed;

class RecvImageShownRunnable implements Runnable {
    final RecvImageViewHolder owner;

    RecvImageShownRunnable(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressListener != null && !owner.inDiskCache) {
            owner.progressListener.onProgress(owner.position);
        }
    }
}
