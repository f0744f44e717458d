/*
 * Shows a fixed row from its layout with a long-press delete menu and no bound content. bind only
 * records the message and position, and the long-press listener reads them when it opens the menu.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;

public class AnonymitySendRemoveViewHolder extends BaseChatViewHolder {
    public AnonymitySendRemoveViewHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    public void bind(MessageEntity message, int position) {
        this.message = message;
        // Unlike the other anonymity rows, bind does not call bindContent, which is empty here.
        this.position = position;
    }

    @Override
    protected View createView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.chat_anonymity_send_remove_viewholder, new ListView(this.context), false);
        setupLongClick(view);
        return view;
    }

    private void setupLongClick(View view) {
        view.setOnLongClickListener(new AnonymitySendLongClickListener(this, view));
    }

    @Override
    protected void bindContent(MessageEntity message) {
    }

    @Override
    public void reset() {
        // The listener fires once and is then cleared, so repeated resets do nothing.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            setDismissListener(null);
        }
    }
}
