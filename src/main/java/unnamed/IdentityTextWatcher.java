/*
 * Limits the identity input to a weight of 10 and shows the current weight as "n/10" in
 * counterView. Each change scans the trimmed text until the weight passes 10. Text that fits
 * updates the counter. Longer text is cut to the part that fits, the cursor goes to its end and a
 * too-long toast is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityTextWatcher implements TextWatcher {
    final AnonymityIdentityActivity activity;
    final EmojiconEditText inputText;
    final TextView counterView;

    public IdentityTextWatcher(AnonymityIdentityActivity activity, EmojiconEditText emojiconEditText, TextView textView) {
        this.activity = activity;
        this.inputText = emojiconEditText;
        this.counterView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String trim = charSequence.toString().trim();
        int newlineOffset = 0;
        int wideCount = 0;
        int asciiCount = 0;
        int index = 0;
        int next;
        // Two ASCII characters count as one, other characters as one each; every newline lowers the count by one
        for (int weight = 0; weight <= 10 && index < trim.length(); weight = asciiCount / 2 + wideCount + asciiCount % 2 + newlineOffset, index = next) {
            next = index + 1;
            char charAt = trim.charAt(index);
            if (charAt < '\u0080') {
                asciiCount++;
            } else {
                wideCount++;
            }
            if (charAt == '\n') {
                newlineOffset--;
            }
        }
        // The loop tests the weight before each character, so it stops right after the first
        // character that pushes it to 11. For example, 21 ASCII letters give 21/2 + 21%2 = 11 and
        // stop with index 21.
        int weight = newlineOffset + (wideCount + asciiCount / 2 + asciiCount % 2);
        if (weight > 10) {
            // index - 1 drops that last character: of 21 ASCII letters the first 20 are kept,
            // weight 10. When StringUtils.isSurrogateAt flags the final kept position, one more
            // character is dropped.
            String substring = trim.substring(0, index - 1);
            String text = StringUtils.isSurrogateAt(substring, substring.length() - 1) ? substring.substring(0, substring.length() - 1) : substring;
            int selection = index - 1;
            this.inputText.setText(text);
            // After that extra drop the text is one shorter than index - 1, so setSelection throws
            // IndexOutOfBoundsException. The retry uses one less, matching the shortened length.
            try {
                this.inputText.setSelection(selection);
            } catch (Exception e) {
                selection--;
                this.inputText.setSelection(selection);
            }
            ToastUtils.showGrayToastRes(activity, R.string.anonymity_identity_text_too_long_tips);
        } else {
            this.counterView.setText(weight + "/10");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
