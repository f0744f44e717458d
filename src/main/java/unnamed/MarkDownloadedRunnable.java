/*
 * Main-thread task run when a download reports completion. It switches the button to its finished
 * look with the downloaded label and makes it ignore taps. It also records state 1, progress 100
 * and the completion time on the Emotion.
 */
package unnamed;

import com.selravik.wheetalk.R;

class MarkDownloadedRunnable implements Runnable {
  final EmoticonItemPresenter presenter;

  MarkDownloadedRunnable(EmoticonItemPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    presenter.viewHolder.downloadButton.setState(0);
    presenter.viewHolder.downloadButton.setDownloadedColor();
    presenter.getViewHolder().downloadButton.setProgressText("0%", 0);
    presenter.viewHolder.downloadButton.setCurrentText(presenter.view.getView().getContext().getResources()
        .getText(R.string.emoticon_downloaded));

    presenter.emotion.setDownloadState(1);
    presenter.emotion.setProcess(100);
    presenter.emotion.setDownloadTs(System.currentTimeMillis());
    presenter.viewHolder.downloadButton.setClickable(false);
  }
}
