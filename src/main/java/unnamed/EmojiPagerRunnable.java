/*
 * Runnable that calls EmojiPager.refreshViews on the given pager when it is run.
 */
package unnamed;

import com.selravik.effects.emoticon.emoji.widget.EmojiPager;

public class EmojiPagerRunnable implements Runnable {
    final EmojiPager pager;

    public EmojiPagerRunnable(EmojiPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        EmojiPager.refreshViews(this.pager);
    }
}
