/*
 * Finishes the report screen when the success dialog is confirmed, reaching the activity through
 * the runnable's callback.
 */
package unnamed;

class ReportSuccessDialogListener implements DialogHelper.ConfirmCallback {

    final ReportRequestSuccessRunnable parent;

    ReportSuccessDialogListener(ReportRequestSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.callback.activity.finish();
    }
}
