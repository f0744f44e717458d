/*
 * Runs on the main thread after the default-avatar request fails, closing the progress dialog and
 * showing the generic failure dialog.
 */
package unnamed;

class AvatarUploadErrorTask implements Runnable {
    final RecommendAvatarUploadErrorListener owner;

    AvatarUploadErrorTask(RecommendAvatarUploadErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.dismissDialog();
        owner.fragment.showSaveFailure(null);
    }
}
