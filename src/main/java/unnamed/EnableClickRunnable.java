package unnamed;

/**
 * Re-enables taps on the button that ResetDownloadStateRunnable reset.
 */
class EnableClickRunnable implements Runnable {
  final ResetDownloadStateRunnable runnable;

  EnableClickRunnable(ResetDownloadStateRunnable runnable) {
    this.runnable = runnable;
  }

  @Override public void run() {
    runnable.presenter.viewHolder.downloadButton.setClickable(true);
  }
}
