/*
 * Cancels the holder's video download when the cancel icon is tapped.
 */
package unnamed;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {
    final RecvVideoViewHolder holder;

    CancelDownloadClickListener(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The entry is looked up again by URL so the cancel hits DownloadManager's current entry.
        // Other states, or a missing entry, make the tap do nothing.
        this.holder.downloadInfo = DownloadManager.getInstance().getDownloadInfo(this.holder.videoUrl);
        if((this.holder.downloadState == DownloadRequest.State.LOADING || this.holder.downloadState == DownloadRequest.State.WAITING
                || this.holder.downloadState == DownloadRequest.State.STARTED) && this.holder.downloadInfo != null) {
            DownloadManager.getInstance().cancel(this.holder.downloadInfo);
        }
    }
}
