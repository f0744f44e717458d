/*
 * Forwards taps on the emoji grid to the click listener held by an EmojiPager, read through its
 * static accessor; while no listener is set, taps do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.emoji.model.EmojiconDel;
import com.selravik.effects.emoticon.emoji.widget.EmojiPager;

public class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPager pager;

    public EmojiItemClickListener(EmojiPager pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (EmojiPager.getEmojiClickListener(this.pager) != null) {
            // The adapter's items must be Emojicon instances, or this cast throws
            // ClassCastException.
            Emojicon itemAtPosition = (Emojicon)parent.getItemAtPosition(position);
            // EmojiconDel items go to onBackspaceClick. Every other item goes to onEmojiClick along
            // with the tapped item.
            if (itemAtPosition instanceof EmojiconDel) {
                EmojiPager.getEmojiClickListener(this.pager).onBackspaceClick(view);
            } else {
                EmojiPager.getEmojiClickListener(this.pager).onEmojiClick(view, itemAtPosition);
            }
        }

    }
}
