package com.selravik.effects.emoticon.emoji;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.EmojiconClipboardListener;

/**
 * An EditText that shows typed emoji as the app's emoji pictures, like EmojiconTextView. While it
 * lives it keeps half emoji (a lone high surrogate at the end) out of copied text; release() ends
 * that.
 */
public class EmojiconEditText extends EditText {

	private int emojiconSize;
	private ClipboardManager clipboard;
	private EmojiconClipboardListener clipListener;

	public EmojiconEditText(Context context) {
		super(context);
		init();
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		emojiconSize = (int) getTextSize();
		clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipListener = new EmojiconClipboardListener(this);
		clipboard.addPrimaryClipChangedListener(clipListener);
	}

	public static ClipboardManager getClipboard(EmojiconEditText editText) {
		return editText.clipboard;
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		EmojiconTextView.addEmojis(getContext(), getText(), emojiconSize);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// called from the super constructor too, before init
		if (emojiconSize > 0) {
			EmojiconTextView.addEmojis(getContext(), getText(), emojiconSize);
		}
	}

	public void release() {
		clipboard.removePrimaryClipChangedListener(clipListener);
	}
}
