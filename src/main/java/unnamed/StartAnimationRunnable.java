/*
 * Starts the audio loading spinner's frame animation from the UI queue; the download listener's
 * start callback posts it.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
	final AudioMessageDownloadListener owner;
	final AnimationDrawable animation;

	StartAnimationRunnable(AudioMessageDownloadListener owner,AnimationDrawable animationDrawable) {
		this.owner = owner;
		this.animation = animationDrawable;
	}

	@Override
	public void run() {
		animation.start();
	}
}
