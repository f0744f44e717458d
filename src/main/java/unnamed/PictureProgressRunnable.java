package unnamed;

/**
 * Runnable that notifies the progress listener once the image is shown.
 */
class PictureProgressRunnable implements Runnable {
    
    final PictureMessageHolder holder;
    
    PictureProgressRunnable(PictureMessageHolder holder) {
        this.holder = holder;
    }
    
    /**
     * Only reports when inDiskCache, as last set by showLoadingState, is false.
     */
    @Override
    public void run() {
        if (holder.progressListener != null && !holder.inDiskCache) {
            holder.progressListener.onProgress(holder.position);
        }
    }
}
