package unnamed;

/**
 * Re-enables taps on the button that ResetStateRunnable reset.
 */
class EnableClickRunnable implements Runnable {
  final ResetStateRunnable runnable;

  EnableClickRunnable(ResetStateRunnable runnable) {
    this.runnable = runnable;
  }

  @Override public void run() {
    runnable.presenter.viewHolder.downloadButton.setClickable(true);
  }
}
