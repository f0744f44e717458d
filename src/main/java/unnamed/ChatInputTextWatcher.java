/*
 * Reacts to each edit of the chat input. It may fire the typing callback, refreshes send state and
 * matched links, and sets the 174-byte over-limit flag. It also hides the hint, switches send on
 * and sets the voice button for non-blank text, and cuts back any insert that pushes the text past
 * 1740 bytes. Non-blank text turns send on in onTextChanged, and afterTextChanged turns it off
 * again once the text is blank.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.utils.UrlMatchUtils;

public class ChatInputTextWatcher implements TextWatcher {

	public ChatInputTextWatcher(ChatInputFragment fragment) {
		this.fragment = fragment;
	}

	final ChatInputFragment fragment;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing is reported only in input state 2 or 5, and only if callbacks exist and more than
		// 7000 ms have passed, or if this change inserted the whole current text with nothing
		// replaced. For example, the first character typed into an empty box gives length 1, count
		// 1 and before 0.
		if ((ChatInputFragment.getInputState(fragment) == 2 || ChatInputFragment
				.getInputState(fragment) == 5)
				&& ((ChatInputFragment.getCallbacks(fragment) != null && System
						.currentTimeMillis() - ChatInputFragment.getLastTypingTime(fragment) > 7000)
						|| (s.length() == count && before == 0))) {
			if (ChatInputFragment.getCallbacks(fragment) != null) {
				ChatInputFragment.getCallbacks(fragment).onTyping();
			}
			// The timestamp is refreshed even when callbacks are null, so the 7-second window
			// restarts either way.
			ChatInputFragment.setLastTypingTime(fragment, System.currentTimeMillis());
		}
		ChatInputFragment.updateSendState(fragment);

		ChatInputFragment.setLinks(fragment, UrlMatchUtils.matchUrls(s));
		ChatInputFragment.setLinks(fragment, UrlMatchUtils.matchUrls(s));

		String inputContent = s.toString();
		int length = inputContent.length();
		// getBytes() uses the platform default charset, so the byte count can be larger than the
		// char count for non-ASCII text.
		int byteLength = inputContent.getBytes().length;
		if (!TextUtils.isEmpty(inputContent)
				&& inputContent.trim().length() > 0) {
			ChatInputFragment.setOverLimit(fragment, s.toString().getBytes().length > 174);

			// 有内容时，隐藏提示view
			ChatInputFragment.getHintView(fragment).setVisibility(View.GONE);
			fragment.setVoiceVisible(false);
			fragment.setSendEnabled(true);
			// Voice stays disabled while voice or doodle mode is active, and is enabled otherwise.
			if (ChatInputFragment.isVoiceMode(fragment) || ChatInputFragment.isDoodleMode(fragment)) {
				ChatInputFragment.setVoiceEnabled(fragment, false);
			} else {
				ChatInputFragment.setVoiceEnabled(fragment, true);
			}
			
			// 字节超过限制时，截掉新输入的部分  非删除且输入长度大于已经输入长度
			if (byteLength > 1740 && (before == 0 || (before > 0 && count > before))) 
			{
				if (count == 1) { // 1没有粘帖就是普通输入，将过长的部分删除，另一种情况是粘帖，此时直接强制截取。
					EmojiInputUtil.deleteBackward(ChatInputFragment.getInputEditText(fragment));
				} else if (start == length - count) { // 从尾端粘帖
					// Pasted at the tail, for example "ab" plus "XYZ" with start 2, count 3 and
					// length 5: only "ab" is kept and the cursor goes to 2. This setText re-enters
					// the watcher with count smaller than before, so the trim branch does not run
					// again.
					ChatInputFragment.getInputEditText(fragment).setText(
							inputContent.substring(0, start)); // 截取到粘帖开始位置
					if (ChatInputFragment.getInputEditText(fragment).getText() != null
							&& ChatInputFragment.getInputEditText(fragment).getText().length() > 0) {
						// The selection is set only on non-empty text, since the cut can leave the
						// field empty.
						ChatInputFragment.getInputEditText(fragment).setSelection(start); 
					}
				} else if (start == 0) { // 从前端粘帖
					ChatInputFragment.getInputEditText(fragment).setText(
							inputContent.substring(count, length)); // 截取到粘帖结束位置
					if (ChatInputFragment.getInputEditText(fragment).getText() != null
							&& ChatInputFragment.getInputEditText(fragment).getText().length() > 0) {
						// Here start is 0, so after dropping the leading paste the cursor sits at
						// the beginning.
						ChatInputFragment.getInputEditText(fragment).setSelection(start);
					}
				} else {
					// For a paste in the middle, exactly the pasted span [start, start + count) is
					// removed and the text around it is kept.
					String prefix = inputContent.substring(0, start); // 粘帖之前的字符串
					String end = inputContent.substring(start + count, length); // 粘帖之后的字符串
					ChatInputFragment.getInputEditText(fragment).setText(prefix + end);
					if (ChatInputFragment.getInputEditText(fragment).getText() != null
							&& ChatInputFragment.getInputEditText(fragment).getText().length() > 0) {
						ChatInputFragment.getInputEditText(fragment).setSelection(start);
					}
				}
				// The warning toast follows every kind of trim, including the single-character
				// deleteBackward.
				ToastUtils.showGrayToast(fragment.getActivity(),
						fragment.getActivity().getString(
								R.string.typing_warning));

			}

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only text counts as empty, which undoes the setSendEnabled(true) that the
		// non-blank branch of onTextChanged applies.
		if (s.toString().trim().length() == 0) {
			fragment.setSendEnabled(false);
		}

	}

}
