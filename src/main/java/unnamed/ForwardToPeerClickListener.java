/*
 * Forwards a message to a chosen user or group when the forward dialog is clicked. It first stores
 * on the activity a forwardable flag computed from MessageHelper, and builds and sends a copy only
 * when that flag is false. Whether or not a copy was sent, it closes the dialog, sets result code
 * 20 with the target peer id, and shows a success tip whose ForwardDoneCallback finishes the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.activity.ChooseFriendToFarwardActivity;

public class ForwardToPeerClickListener implements View.OnClickListener {

    public ForwardToPeerClickListener(ChooseFriendToFarwardActivity activity, MessageEntity message, PeerEntity peer, CommonDialog dialog) {
        this.activity = activity;
        this.message = message;
        this.peer = peer;
        this.dialog = dialog;
    }

    final ChooseFriendToFarwardActivity activity;
    final MessageEntity message;
    final PeerEntity peer;
    final CommonDialog dialog;

    @Override
    public void onClick(View view) {
        MsgType msgType = message.getMsgType();
        // The flag is true only for a message from the current user that isOwnDelivered reports as
        // false; for example a message from the other side gives false, so a copy is sent.
        ChooseFriendToFarwardActivity.setForwardable(activity, !MessageHelper.isOwnDelivered(message) && MessageHelper.isFromMe(message));
        if (!ChooseFriendToFarwardActivity.isForwardable(activity)) {
            if (peer instanceof UserEntity) {
                // The copy is addressed from the logged-in id to the peer and reuses the original
                // type and body; users go through IMMessageManager, groups through
                // IMGroupMessageManager, and other PeerEntity kinds send nothing.
                MessageEntity newMessage = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peer.getPeerId(), msgType);
                newMessage.setMessageBody(message.getMessageBody());
                IMMessageManager.instance().forwardMessage(newMessage);
            } else if (peer instanceof GroupEntity) {
                GroupMessageEntity newMessage = GroupMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peer.getPeerId(), msgType);
                newMessage.setMessageBody(message.getMessageBody());
                IMGroupMessageManager.instance().forwardMessage(newMessage);
            }
        }
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("chat_forward_peer_id", peer.getPeerId());
        activity.setResult(20, intent);
        ChooseFriendToFarwardActivity.showResultTip(activity, true, R.string.farword_success, new ForwardDoneCallback(this));
    }
}
