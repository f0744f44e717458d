/*
 * Confirm action of the password-changed dialog. It reaches the activity through the success
 * runnable and its request callback, then finishes that activity.
 */
package unnamed;

class SetNewPasswordSuccessDialogCallback implements DialogHelper.ConfirmCallback {
    final SetNewPasswordSuccessRunnable parent;

    SetNewPasswordSuccessDialogCallback(final SetNewPasswordSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.listener.activity.finish();
    }
}
