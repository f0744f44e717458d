/*
 * Renders an effect message as plain, centered emoji-capable text inside a padded layout.
 * inflateContent builds the text view once, and bindContent parses the effect JSON on each bind to
 * set its text. When the message is flagged as containing a URL, links become clickable and long
 * presses go to EffectTextLongClickListener; otherwise both are switched off so the row handles
 * the press. Nothing animates here, so reset only notifies the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.TextMessageBody;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.utils.UrlMatchUtils;

public class EffectTextMessageView extends BaseSendViewHolder {
	private static final String TAG = EffectTextMessageView.class.getSimpleName();

	private EmojiconTextView textView;
	private String content;
	private int verticalPadding;
	private int horizontalPadding;
	private boolean containsUrl;

	public EffectTextMessageView(Context context, int position) {
		super(context, position);
	}

	@Override
	protected void inflateContent(ViewGroup contentContainer) {
		RelativeLayout parentLayout = new RelativeLayout(context);

		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.getResources().getDisplayMetrics());
		// The bottom padding (50dp) is larger than the 15dp used on the other three sides.
		verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parentLayout.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, verticalPadding);

		textView = new EmojiconTextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		textView.setLineSpacing(7f, 1f);
		textView.setEmojiconSize(DensityUtil.dip2px(context, 18));
		textView.setTextColor(context.getResources().getColor(R.color.record_self_text_color));
		textView.setGravity(Gravity.CENTER_VERTICAL);

		parentLayout.setLayoutParams(parentParams);
		parentLayout.addView(textView);
		contentContainer.addView(parentLayout, 0);
	}

	@Override
	protected void bindContent(final MessageEntity msg) {
		// The body must be a TextMessageBody and its content must parse to an EffectMessage,
		// because neither the cast nor the parse result is checked.
		content = ((TextMessageBody) msg.getMessageBody()).getContent();
		EffectMessage effectMessage = EffectHelper.fromJson(content);
		containsUrl = msg.getBooleanAttribute("text_contains_url", false);
		String text = effectMessage.getText();
		textView.setText(text);

		if (containsUrl) {
			// The plain text is set first so matchUrls can read it back from the view and return a
			// spanned copy.
			SpannableString spannedText = UrlMatchUtils.matchUrls(textView.getText());
			textView.setText(spannedText);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			// LinkMovementMethod takes over touches on the text, so the text view needs its own
			// long-click listener to open the row menu.
			textView.setOnLongClickListener(new EffectTextLongClickListener(this, msg));
		} else {
			textView.setMovementMethod(null);
			textView.setOnLongClickListener(null);
			// Setting a listener, even null, makes the view long-clickable; the row takes the long press.
			textView.setLongClickable(false);
		}
	}

	@Override
	public void reset() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
		
	}

}
