/*
 * Runnable that splits a PinyinView's text once the pinyin TextView has laid it out. With several
 * lines, the last laid-out line moves into the suffix TextView, which is placed below the pinyin
 * text. With one line, the pinyin TextView is hidden and the whole text goes to the suffix view,
 * placed below the character view. It reads the Layout, so it must run after measurement, and a
 * count of zero leaves everything unchanged.
 */
package unnamed;

import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.widget.PinyinView;

/**
* Handle the line split and view offset.
*/
public class PinyinLineSplitter
    implements Runnable
{
    final PinyinView view;


    public PinyinLineSplitter(PinyinView view){
        this.view = view;
    }


    @Override
    public void run() {
        // getLineCount is 0 until the TextView has been laid out, and in that case neither branch
        // runs.
        int lineCount = PinyinView.getPinyinTextView(view).getLineCount();
        
        // If pinyin text line count is more than one
        if (lineCount > 1) {
            // Turns the count into the index of the last line. Example: 3 lines give index 2.
            lineCount--;
            
            Layout layout = PinyinView.getPinyinTextView(view).getLayout();
            // These are offsets into the laid-out text, so getPinyinText must return the same
            // string the TextView is showing, or substring can go out of range.
            int sStart = layout.getLineStart(lineCount);
            int sEnd = layout.getLineEnd(lineCount);
            
            // Get two substring of pinyin text
            String preOne = PinyinView.getPinyinText(view).substring(0, sStart);
            String preTwo = PinyinView.getPinyinText(view).substring(sStart, sEnd);
            
            // Strip trailing line breaks
            while (preOne.endsWith("\n")) {
                preOne = preOne.substring(0, preOne.length() - 1);
            }
            
            // Set the pinyin text view
            PinyinView.getPinyinTextView(view).setGravity(Gravity.CENTER);
            PinyinView.getPinyinTextView(view).setText(preOne.trim());
            
            // Set the suffix text view
            PinyinView.getSuffixTextView(view).setText(preTwo.trim());
            
            // Place the suffix layout below the pinyin text view
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) PinyinView.getSuffixLayout(view).getLayoutParams();
            // Adding the BELOW rule to the existing params keeps any other rules the suffix layout
            // already has.
            param.addRule(RelativeLayout.BELOW, PinyinView.getPinyinTextView(view).getId());
            PinyinView.getSuffixLayout(view).setLayoutParams(param);
            
            PinyinView.applyLayout(view,View.VISIBLE,View.VISIBLE);
            // Set divider view visible
            PinyinView.getDivider(view).setVisibility(View.VISIBLE);
        } 
        else if (lineCount == 1) {
            // With one line there is no separate pinyin row, so the view is hidden and the suffix
            // view takes the whole text.
            PinyinView.getPinyinTextView(view).setVisibility(View.GONE);
            PinyinView.getSuffixTextView(view).setText(PinyinView.getPinyinText(view));
            
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) PinyinView.getSuffixLayout(view).getLayoutParams();
            param.addRule(RelativeLayout.BELOW, PinyinView.getCharacterView(view).getId());
            PinyinView.getSuffixLayout(view).setLayoutParams(param);
            PinyinView.applyLayout(view,View.VISIBLE,View.INVISIBLE);
            PinyinView.getDivider(view).setVisibility(View.VISIBLE);
        }
    }
}
