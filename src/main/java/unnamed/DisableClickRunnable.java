/*
 * Main-thread task that stops the download button taking taps once reported progress is capped at
 * 99%.
 */
package unnamed;

class DisableClickRunnable implements Runnable {
  final EmoticonItemPresenter presenter;

  DisableClickRunnable(EmoticonItemPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    presenter.viewHolder.downloadButton.setClickable(false);
  }
}
