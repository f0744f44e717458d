/*
 * Renders a received text message. bindContent parses the body JSON and displays its text field.
 * Only text flagged as containing a URL gets clickable links and its own long-press menu; other
 * text leaves long presses to the row. inflateContent builds a padded, horizontally centered
 * container holding one emoji-capable text view, and reset only notifies the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.TextMessageBody;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.utils.UrlMatchUtils;

public class TextMessageHolder extends BaseReceiveViewHolder {
    private static final String tag = TextMessageHolder.class.getSimpleName();

    private EmojiconTextView textView;
    private String text;
    private boolean hasUrl;
    private int verticalPadding;
    private int horizontalPadding;

    /**
     * A shared identity marker that TextLongClickListener sets as the view tag so menu code can
     * tell a text long press apart.
     */
    static final Object tagMarker = new Object();

    public TextMessageHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    protected void bindContent(MessageEntity message) {
        TextMessageBody body = (TextMessageBody) message.getMessageBody();
        text = body.getContent();

        // The body is JSON holding the display text, parsed the same way as effect messages.
        EffectMessage effectMessage = EffectHelper.fromJson(text);

        hasUrl = message.getBooleanAttribute("text_contains_url", false);
        String showText = effectMessage.getText();
        textView.setText(showText);

        if (hasUrl) {
            // Links are matched on the already-set text, and LinkMovementMethod makes them
            // tappable.
            textView.setText(UrlMatchUtils.matchUrls(textView.getText()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnLongClickListener(new TextLongClickListener(this, message));
        } else {
            textView.setMovementMethod(null);
            textView.setOnLongClickListener(null);
            // Setting a listener, even null, makes the view long-clickable; the row takes the long press.
            textView.setLongClickable(false);
        }

    }

    @Override
    public void inflateContent(ViewGroup messageContainer) {
        RelativeLayout receiverContent = new RelativeLayout(context);

        // 15dp sides and a 50dp top in pixels; the bottom reuses the 15dp horizontal value.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        receiverContent.setPadding(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
        textView = new EmojiconTextView(context);
        // setTextSize with a bare number uses sp, so 20sp here.
        textView.setTextSize(20);
        // Emoji are sized in pixels to 20dp so they line up with the 20sp text.
        textView.setEmojiconSize(DensityUtil.dip2px(context, 20));

        textView.setTextColor(context.getResources().getColor(R.color.record_self_text_color));
        receiverContent.setLayoutParams(contentLayoutParams);
        receiverContent.addView(textView);
        messageContainer.addView(receiverContent, 0);
    }

    @Override
    public void reset() {
        // Text has no effect to replay, so reset only notifies the dismiss listener.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
