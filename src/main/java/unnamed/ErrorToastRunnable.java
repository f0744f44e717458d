/*
 * Main-thread task that shows the download-error toast, reusing the presenter's downloadErrorToast
 * field. A new toast is made only when none exists or the previous one's window is no longer
 * visible, so repeated errors do not stack toasts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selravik.wheetalk.R;

class ErrorToastRunnable implements Runnable {
  final EmoticonItemPresenter presenter;
  final Context context;

  ErrorToastRunnable(EmoticonItemPresenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override public void run() {
    if (presenter.downloadErrorToast == null || presenter.downloadErrorToast.getView().getWindowVisibility() != View.VISIBLE) {
      presenter.downloadErrorToast = Toast.makeText(context, R.string.emoticon_download_error, Toast.LENGTH_SHORT);
      presenter.downloadErrorToast.show();
    }
  }
}
