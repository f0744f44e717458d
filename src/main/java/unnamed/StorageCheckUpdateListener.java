/*
 * Update counterpart of StorageCheckDownloadListener: with more than 10,485,760 bytes free, it
 * calls startDownload with the update label and isTargetUpdated true. That flag matters only if
 * the pack is already at state 2, where it makes the cancel event -3 instead of -2.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.selravik.wheetalk.R;

class StorageCheckUpdateListener implements View.OnClickListener {
  final EmoticonItemPresenter presenter;
  final Context context;

  StorageCheckUpdateListener(EmoticonItemPresenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override public void onClick(View v) {
    if (StorageUtils.getExternalStorageAvailableSize()
        <= 10 * 1024 * 1024L) { // 如果剩余空间不超过10M
      ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
    } else {
      Resources resources = presenter.view.getView().getContext().getResources();
      presenter.startDownload(context, resources.getText(R.string.emoticon_update).toString(), true);
    }
  }
}
