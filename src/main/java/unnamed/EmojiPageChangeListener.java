/*
 * Passes page selections from the ViewPager on to the EmojiPager's own page listener when one is
 * set; scroll offsets and scroll state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.selravik.effects.emoticon.emoji.widget.EmojiPager;

public class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPager pager;

    public EmojiPageChangeListener(EmojiPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (EmojiPager.getPageChangeListener(this.pager) != null) {
            EmojiPager.getPageChangeListener(this.pager).onPageSelected(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
