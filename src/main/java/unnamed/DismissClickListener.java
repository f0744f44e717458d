/*
 * Cancel button of the dialog built by MatchErrorDialogRunnable; it only dismisses that dialog and
 * starts nothing else.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MatchErrorDialogRunnable outer;
    final CommonDialog dialog;

    DismissClickListener(MatchErrorDialogRunnable matchErrorDialogRunnable, CommonDialog commonDialog) {
        this.outer = matchErrorDialogRunnable;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
