package unnamed;

class AvatarUploadErrorTask implements Runnable {
    final AvatarUploadErrorListener2 owner;

    AvatarUploadErrorTask(AvatarUploadErrorListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.dismissDialog();
        // A null json shows the generic failure dialog. Stored avatars stay unchanged.
        owner.fragment.showSaveFailure(null);
    }
}
