/*
 * Wipes the content of a self-destructing message and hands the change to a message manager. For
 * image and video messages, a fresh body with an empty file path replaces the old one, and for
 * received messages the file name and links are explicitly nulled. A text message gets a new body
 * whose content is a fixed constant string. In these three cases the destroyed flag is set and the
 * destroying flag cleared. The message then goes to the group or single-chat manager, chosen by
 * session type.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.message.VideoMessageBody;

public class MessageDestroyer {

    /**
     * Created lazily by the first getInstance call; the class holds no other state.
     */
    private static MessageDestroyer instance;

    public static MessageDestroyer getInstance() {
        if (instance == null) {
            instance = new MessageDestroyer();
        }
        return instance;
    }

    /**
     * Null is ignored. Other message types keep their body and flags but are still handed to a
     * manager's updateMessage below.
     */
    public void destroyMessage(MessageEntity message) {
        if (message == null) {
            return;
        }
        if (message.getMsgType() == MsgType.IMAGE) {
            ImageMessageBody body = new ImageMessageBody();
            body.setFilePath("");
            if (message.getDirect() == MessageEntity.Direct.RECEIVE) {
                body.setFileName(null);
                body.setUrl(null);
                body.setThumbnailUrl(null);
            }
            message.setBooleanAttribute("message_destroyed", true);
            message.setBooleanAttribute("message_is_destroying", false);
            // The secret is set to the same constant used as destroyed text content.
            body.setSecret("U2FfzLBcU832JZhx6YZOJEfmY8YS4x7OhAflaMrwPkfQa1PFMxSsR88y4v5FSGF1");
            message.setMessageBody(body);
        } else if (message.getMsgType() == MsgType.TEXT) {
            TextMessageBody body = new TextMessageBody("U2FfzLBcU832JZhx6YZOJEfmY8YS4x7OhAflaMrwPkfQa1PFMxSsR88y4v5FSGF1");
            message.setBooleanAttribute("message_destroyed", true);
            message.setBooleanAttribute("message_is_destroying", false);
            message.setMessageBody(body);
        } else if (message.getMsgType() == MsgType.VIDEO) {
            VideoMessageBody body = new VideoMessageBody();
            body.setFilePath("");
            if (message.getDirect() == MessageEntity.Direct.RECEIVE) {
                body.setFileName(null);
                body.setUrl(null);
                body.setThumbnailUrl(null);
            }
            message.setBooleanAttribute("message_destroyed", true);
            message.setBooleanAttribute("message_is_destroying", false);
            body.setSecret("U2FfzLBcU832JZhx6YZOJEfmY8YS4x7OhAflaMrwPkfQa1PFMxSsR88y4v5FSGF1");
            message.setMessageBody(body);
        }
        // Sessions of any other type, such as anonymous, are not passed to either manager.
        if (message.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode())
            IMGroupMessageManager.instance().updateMessage(message);
        else if (message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
            IMMessageManager.instance().updateMessage(message);
        }
    }
}
