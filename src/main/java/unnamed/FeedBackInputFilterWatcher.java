/*
 * Filters the feedback contact field as text is inserted. Inserted text that
 * CharacterListUtil.containsEmoji flags is cut out. Text containing CJK ideographs (U+4E00 to
 * U+9FA5) or whitespace has the inserted segment removed. Text over 40 chars is cleaned and cut to
 * 40. Each rewrite uses setText, which runs this watcher again on the new text before the current
 * call continues. The clear button shows only while the field is non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

public class FeedBackInputFilterWatcher implements TextWatcher {
    final FeedBackActivity activity;

    public FeedBackInputFilterWatcher(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        String s = charSequence.toString();
        // This is the segment just inserted, count chars long from start. For a pure deletion
        // count is 0 and the segment is empty.
        final String substring = s.substring(start, start + count);
        // Remove the inserted text if it holds rejected characters
        if (substring != null && CharacterListUtil.containsEmoji(substring.toCharArray())) {
            // Example: a rejected char typed at index 2 of abcd gives start 2 and count 1, and
            // prefix ab plus tail cd restores abcd. At start 0 the segment is dropped from the
            // front, and if it made up the whole text the field is emptied.
            if (start >= 1) {
                final String tail = start + count < s.length() ? s.substring(start + count, s.length()) : "";
                s = s.substring(0, start) + tail;
            }
            else if (substring != null && s.length() != substring.length()) {
                s = s.substring(substring.length());
            }
            else {
                s = "";
            }
            FeedBackActivity.getContactInput(this.activity).setText(s);
            FeedBackActivity.getContactInput(this.activity).setSelection(Math.min(start, FeedBackActivity.getContactInput(this.activity).length()));
        }
        if (StringUtils.containsMatch(s, "[\\u4e00-\\u9fa5\\s]+")) {
            // The match is tested on the whole text, but only copies of the inserted segment are
            // removed. For example, ab followed by a typed 中 becomes ab.
            final String stripped = s.replace(substring, "");
            FeedBackActivity.getContactInput(this.activity).setText(stripped);
            FeedBackActivity.getContactInput(this.activity).setSelection(Math.min(start, FeedBackActivity.getContactInput(this.activity).length()));
        }
        if (s.length() > 40) {
            // This step uses the local s from the emoji step, not the field text after the CJK
            // rewrite. Any result still longer than 40 is cut to its first 40 chars.
            String cleaned = StringUtils.replaceRegex(s, "[\\u4e00-\\u9fa5\\s]+");
            if (cleaned.length() > 40) {
                cleaned = cleaned.substring(0, 40);
            }
            FeedBackActivity.getContactInput(this.activity).setText(cleaned);
            if (start == cleaned.length() && start == 40) {
                FeedBackActivity.getContactInput(this.activity).setSelection((cleaned.length() > 40) ? 40 : cleaned.length());
            }
            else {
                FeedBackActivity.getContactInput(this.activity).setSelection(Math.min(start, cleaned.length()));
            }
        }
        // INVISIBLE hides the clear button but keeps its layout space, so the field does not shift
        // when it appears.
        FeedBackActivity.getClearContactButton(this.activity).setVisibility(TextUtils.isEmpty(FeedBackActivity.getContactInput(this.activity).getText()) ? View.INVISIBLE : View.VISIBLE);
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
