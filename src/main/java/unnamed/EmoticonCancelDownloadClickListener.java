/*
 * Click handler that show() installs while a new pack (not an update) is downloading. It logs the
 * zip URL and state, then calls startDownload with the plain download label and isTargetUpdated
 * false. Because the state is 2, startDownload takes its cancel branch and posts state -2.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.selravik.wheetalk.R;

class EmoticonCancelDownloadClickListener implements View.OnClickListener {

  final EmoticonItemPresenter presenter;
  final Context context;

  EmoticonCancelDownloadClickListener(EmoticonItemPresenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override public void onClick(View v) {
    AppLogger.debug("zipUrl:" , presenter.emotion.getZipUrl() + "," + presenter.emotion.getDownloadState());
    Resources resources = presenter.view.getView().getContext().getResources();
    String actionText = resources.getText(R.string.emoticon_download).toString();
    presenter.startDownload(context, actionText, false);
  }
}
