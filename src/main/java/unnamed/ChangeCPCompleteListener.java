/*
 * Confirm callback for the success dialog: confirming finishes the ChangeCPActivity, which it
 * reaches through the success task's response callback.
 */
package unnamed;

class ChangeCPCompleteListener implements DialogHelper.ConfirmCallback {
    final ChangeCPSuccessTask parent;

    ChangeCPCompleteListener(ChangeCPSuccessTask owner) {
        this.parent = owner;
    }

    @Override
    public void onConfirm() {
        parent.parent.activity.finish();
    }
}
