/*
 * Caps the feedback content field at 300 bytes. After refreshing the send button, it measures the
 * text. When an insertion, or a replacement that grows the text, pushes it over the cap, it
 * removes the inserted chars and shows a limit toast.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

public class FeedBackLengthWatcher implements TextWatcher {
    final FeedBackActivity activity;

    public FeedBackLengthWatcher(final FeedBackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        FeedBackActivity.updateSendButtonState(this.activity);
        final String string = charSequence.toString();
        // getBytes uses the platform default charset, which is UTF-8 on Android. An ASCII char
        // counts 1 byte and a CJK ideograph counts 3, so 101 CJK chars make 303 bytes, over the
        // cap.
        final int byteLength = string.getBytes().length;
        final int charLength = string.length();
        // Content is limited by its byte length; undo the insertion that exceeded it
        if (byteLength > 300) {
            final Editable text = FeedBackActivity.getContentInput(this.activity).getText();
            // Only growth is undone; deletions and shrinking replacements pass even when the text
            // is still over 300 bytes. The nested call that setText triggers has count below
            // before, so it neither cuts again nor shows a second toast.
            if (before == 0 || (before > 0 && count > before)) {
                if (count == 1) {
                    EmojiInputUtil.deleteBackward(FeedBackActivity.getContentInput(this.activity));
                }
                else if (start == charLength - count) {
                    FeedBackActivity.getContentInput(this.activity).setText(string.substring(0, start));
                    // In every branch the kept text begins with the first start chars, so
                    // setSelection(start) stays within the new length.
                    if (text != null && text.length() > 0) {
                        FeedBackActivity.getContentInput(this.activity).setSelection(start);
                    }
                }
                else if (start == 0) {
                    FeedBackActivity.getContentInput(this.activity).setText(string.substring(count, charLength));
                    if (text != null && text.length() > 0) {
                        FeedBackActivity.getContentInput(this.activity).setSelection(start);
                    }
                }
                else {
                    FeedBackActivity.getContentInput(this.activity).setText(string.substring(0, start) + string.substring(start + count, charLength));
                    if (text != null && text.length() > 0) {
                        FeedBackActivity.getContentInput(this.activity).setSelection(start);
                    }
                }
                ToastUtils.showGrayToastRes(FeedBackActivity.getContext(this.activity), R.string.settings_feedback_content_limit);
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
