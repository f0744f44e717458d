package com.selravik.effects.emoticon.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.EmojiSpan;

/**
 * A TextView that shows the emoji of its text as the app's emoji pictures (drawable
 * emoji_&lt;code point in hex&gt;), setEmojiconSize px square (the text size until set).
 */
public class EmojiconTextView extends TextView {

	private int emojiconSize;

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			addEmojis(getContext(), builder, emojiconSize > 0 ? emojiconSize : (int) getTextSize());
			text = builder;
		}
		super.setText(text, type);
	}

	/**
	 * Puts an EmojiSpan of the given size on each emoji of text that has a picture, replacing
	 * the spans of an earlier call. The pictures are all in the symbol blocks U+2000 to U+2FFF
	 * and from U+1F000, so other characters are not looked up.
	 */
	public static void addEmojis(Context context, Spannable text, int size) {
		for (EmojiSpan span : text.getSpans(0, text.length(), EmojiSpan.class)) {
			text.removeSpan(span);
		}
		int length;
		for (int i = 0; i < text.length(); i += length) {
			int codePoint = Character.codePointAt(text, i);
			length = Character.charCount(codePoint);
			if (codePoint >= 0x2000 && codePoint < 0x3000 || codePoint >= 0x1F000) {
				int resId = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable",
						context.getPackageName());
				if (resId != 0) {
					text.setSpan(new EmojiSpan(context, resId, size, DynamicDrawableSpan.ALIGN_BASELINE, size), i,
							i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}
}
