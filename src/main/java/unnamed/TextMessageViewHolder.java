package unnamed;

import android.content.Context;

/**
 * Base of the outgoing rows whose content is laid out by the subclass alone: effect text, effect
 * picture and picture messages.
 */
public abstract class TextMessageViewHolder extends BaseSendViewHolder {

    public TextMessageViewHolder(Context context, int position) {
        super(context, position);
    }
}
