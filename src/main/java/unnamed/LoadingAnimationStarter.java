/*
 * Starts the fragment's loading AnimationDrawable when run;
 * PictureLoadingListener.onLoadingStarted posts it to the indicator view.
 */
package unnamed;

class LoadingAnimationStarter implements Runnable {

    final PictureLoadingListener listener;

    LoadingAnimationStarter(PictureLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadingAnimation.start();
    }
}
