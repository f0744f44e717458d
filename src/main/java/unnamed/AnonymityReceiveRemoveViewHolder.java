/*
 * Shows a tip row after an anonymous chat partner is removed, with a long-press delete menu.
 * createView runs from the base constructor; it caches the tip view and attaches the long-press
 * listener. bind stores the message and position and calls bindContent.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;

public class AnonymityReceiveRemoveViewHolder extends BaseChatViewHolder {
    private TextView tipView;

    public AnonymityReceiveRemoveViewHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    public void bind(MessageEntity message, int position) {
        this.message = message;
        this.position = position;
        bindContent(message);
    }

    @Override
    protected View createView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.chat_anonymity_receieve_remove_viewholder, new ListView(this.context), false);
        this.tipView = (TextView) view.findViewById(R.id.anonymity_receive_remove_tip_tv);
        setupLongClick(view);
        return view;
    }

    private void setupLongClick(View view) {
        view.setOnLongClickListener(new AnonymityReceiveLongClickListener(this, view));
    }

    @Override
    protected void bindContent(MessageEntity message) {
        // The tip text is changed only when a user is set and that user is female; otherwise the
        // text already in the view is kept. setUser has to run before bind for this check to see
        // the user.
        if (this.user != null && this.user.getGender() == UserEntity.Gender.Female.getValue()) {
            this.tipView.setText(this.context.getString(R.string.anonymity_chat_recieve_remove_falme));
        }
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
