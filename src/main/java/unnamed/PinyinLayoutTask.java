/*
 * Places a PinyinView's pinyin after its characters have been laid out. A single line of
 * characters gets the pinyin in the suffix layout below them. Otherwise the pinyin goes into the
 * separate pinyin text view. Either way the divider's height becomes the line height of the text
 * view that received the pinyin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.widget.PinyinView;

public class PinyinLayoutTask implements Runnable {
    final PinyinView pinyinView;

    public PinyinLayoutTask(PinyinView view) {
        pinyinView = view;
    }

    @Override
    public void run() {
        // TextView.getLineCount returns 0 before layout, so running this before the character view
        // is laid out takes the multi-line branch.
        if (PinyinView.getCharacterView(pinyinView).getLineCount() == 1) {

            // 将拼音部分移动到文字的下面 rule : android:layout_below= id of character
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PinyinView.getSuffixLayout(pinyinView)
                    .getLayoutParams();
            // RelativeLayout.BELOW anchors on the character view's id, so that view needs a valid
            // id for the rule to take effect.
            layoutParams.addRule(RelativeLayout.BELOW, PinyinView.getCharacterView(pinyinView).getId());
            PinyinView.getSuffixLayout(pinyinView).setLayoutParams(layoutParams);
            PinyinView.getSuffixTextView(pinyinView).setText(PinyinView.getPinyinText(pinyinView));

            // set divider to the pinyin line height
            LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) PinyinView.getDivider(pinyinView)
                    .getLayoutParams();
            // The height is read after setText so it reflects the pinyin text view's current font
            // metrics.
            dividerLayoutParams.height = PinyinView.getSuffixTextView(pinyinView).getLineHeight();
            PinyinView.getDivider(pinyinView).setLayoutParams(dividerLayoutParams);

            // re - measure pinyin view
            PinyinView.getSuffixTextView(pinyinView).getLayoutParams();
            int widthSpec, heightSpec;
            // A spec of 0 is size 0 in UNSPECIFIED mode, letting the suffix text view measure at
            // its natural size.
            widthSpec = heightSpec = 0;
            PinyinView.getSuffixTextView(pinyinView).measure(widthSpec, heightSpec);
            PinyinView.applyLayout(pinyinView, 0, View.INVISIBLE);
            PinyinView.getDivider(pinyinView).setVisibility(View.VISIBLE);
        } else {
            // Multi-line text keeps the pinyin in its own text view, and relayoutPinyin then
            // positions it.
            PinyinView.getPinyinTextView(pinyinView).setText(PinyinView.getPinyinText(pinyinView));
            ViewGroup.LayoutParams params = PinyinView.getDivider(pinyinView).getLayoutParams();
            params.height = PinyinView.getPinyinTextView(pinyinView).getLineHeight();
            PinyinView.getDivider(pinyinView).setLayoutParams(params);
            PinyinView.relayoutPinyin(pinyinView);
        }
    }
}
