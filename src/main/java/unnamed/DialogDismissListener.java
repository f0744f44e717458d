/*
 * Confirm-button click handler for the presenter's non-Wi-Fi dialog: it dismisses the dialog
 * first, then forwards the same click to the wrapped listener.
 */
package unnamed;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
  final EmoticonItemPresenter presenter;
  final CommonDialog dialog;
  final View.OnClickListener listener;

  DialogDismissListener(EmoticonItemPresenter presenter, CommonDialog dialog, View.OnClickListener listener) {
    this.presenter = presenter;
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    dialog.dismiss();
    listener.onClick(v);
  }
}
