package unnamed;

/**
 * Closes the password screen once the success dialog is dismissed.
 */
class SetNewPasswordSuccessDialogCallback implements ResultDialog.OnDismissListener {
    final SetNewPasswordSuccessRunnable parent;

    SetNewPasswordSuccessDialogCallback(final SetNewPasswordSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        parent.listener.activity.finish();
    }
}
