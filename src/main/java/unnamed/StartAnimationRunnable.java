package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the loading frame animation once it is run from the loading image's queue.
 */
class StartAnimationRunnable implements Runnable {
	final MediaDownloadListener2 owner;
	final AnimationDrawable animation;

	StartAnimationRunnable(MediaDownloadListener2 owner,AnimationDrawable animationDrawable) {
		this.owner = owner;
		this.animation = animationDrawable;
	}

	@Override
	public void run() {
		animation.start();
	}
}
