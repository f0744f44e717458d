package unnamed;

/**
 * Closes the verification screen when the success dialog is confirmed, reaching the activity
 * through the success task's response listener.
 */
class ChangePhoneVerifyFinishCallback implements DialogHelper.ConfirmCallback {
    final ChangePhoneVerifySubmitSuccessTask owner;
    ChangePhoneVerifyFinishCallback(ChangePhoneVerifySubmitSuccessTask owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.owner.activity.finish();
    }
}
