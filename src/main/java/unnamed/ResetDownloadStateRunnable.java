package unnamed;

/**
 * Runs on the main thread. Returns the button to idle with the given label and sets the emotion to
 * state 0.
 */
class ResetDownloadStateRunnable implements Runnable {
  final EmoticonItemPresenter presenter;
  final String text;

  ResetDownloadStateRunnable(EmoticonItemPresenter presenter, String text) {
    this.presenter = presenter;
    this.text = text;
  }

  @Override public void run() {
    presenter.viewHolder.downloadButton.setState(0);
    presenter.viewHolder.downloadButton.setProgressText("", 0);
    presenter.viewHolder.downloadButton.reset();
    presenter.viewHolder.downloadButton.setCurrentText(text);
    // Tapping comes back only 100 ms after the reset.
    presenter.viewHolder.downloadButton.postDelayed(new EnableClickRunnable(this), 100);
    presenter.emotion.setDownloadState(0);
    presenter.emotion.setDownloadTs(System.currentTimeMillis());
  }
}
