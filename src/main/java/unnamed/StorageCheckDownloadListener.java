/*
 * Click handler for packs not yet downloaded. It logs the zip URL and state, then shows a
 * low-storage toast when free external storage is at most 10 * 1024 * 1024 = 10,485,760 bytes.
 * Otherwise it calls startDownload with the download label and isTargetUpdated false.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.selravik.wheetalk.R;

class StorageCheckDownloadListener implements View.OnClickListener {
  final EmoticonItemPresenter presenter;
  final Context context;

  StorageCheckDownloadListener(EmoticonItemPresenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override public void onClick(View v) {
    AppLogger.debug("zipUrl:" , presenter.emotion.getZipUrl() + "," + presenter.emotion.getDownloadState());
    if (StorageUtils.getExternalStorageAvailableSize()
        <= 10 * 1024 * 1024L) { // 如果剩余空间不超过10M
      ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
    } else {
      Resources resources = presenter.view.getView().getContext().getResources();
      presenter.startDownload(context, resources.getText(R.string.emoticon_download).toString(), false);
    }
  }
}
