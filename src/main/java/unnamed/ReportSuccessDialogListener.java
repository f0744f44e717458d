package unnamed;

class ReportSuccessDialogListener implements DialogHelper.ConfirmCallback {

    final ReportSuccessRunnable2 parent;

    ReportSuccessDialogListener(ReportSuccessRunnable2 parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // Reaches the activity through the runnable and its callback.
        parent.callback.activity.finish();
    }
}
