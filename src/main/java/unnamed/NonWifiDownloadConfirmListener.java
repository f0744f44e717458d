/*
 * Confirm action of the mobile-data dialog: starts the download, then turns off the tip preference
 * so later downloads off Wi-Fi skip the dialog.
 */
package unnamed;

import android.view.View;

class NonWifiDownloadConfirmListener implements View.OnClickListener {
  final EmoticonItemPresenter presenter;

  NonWifiDownloadConfirmListener(EmoticonItemPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onClick(View v) {
    presenter.startDownloadTask(presenter.viewHolder);
    HighChatPreferences.setEmoticonDownloadTip(false);
  }
}
