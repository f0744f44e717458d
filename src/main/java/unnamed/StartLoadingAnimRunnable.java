/*
 * Starts the emoticon loading spinner's frame animation when run from the gif view's queue;
 * dismissMenu removes it if it is still pending.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class StartLoadingAnimRunnable implements Runnable {
	final RecvEmoticonViewHolder holder;
	final AnimationDrawable animation;

	StartLoadingAnimRunnable(RecvEmoticonViewHolder holder,AnimationDrawable animationDrawable) {
		this.holder = holder;
		this.animation = animationDrawable;
	}

	@Override
	public void run() {
		animation.start();
	}
}
