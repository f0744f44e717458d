/*
 * Static helpers that classify a message and act on it. They cover bubble layout codes for the
 * chat list, read acknowledgements routed by session type, and self-destruct checks built on
 * boolean attributes. They also cover forwarding and deletion rules, request headers for media
 * downloads, and local file handling for videos and saved images. Many checks compare the sender
 * with IMLoginManager's login id. decryptStream reads a whole encrypted media stream into memory
 * before passing it to JniManager.aesDecrypt with the body's file key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.FileMessageBody;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.SysNotificationBody;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.message.VideoMessageBody;
import com.prirara.msg.utils.secret.JniManager;
import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.message.SDcardException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHelper {

    private static final String TAG = MessageHelper.class.getSimpleName();

    /**
     * Receives the bytes read so far and the current buffer capacity from decryptStream; total can
     * rise between calls as the buffer is enlarged.
     */
    public interface ProgressListener {
        void onProgress(int current, int total);
    }

    /**
     * Routes the acknowledgement by session type. Single and anonymous chats share
     * IMMessageManager, group chats are cast to GroupMessageEntity first, and other session types
     * are ignored. The delivered flag is only logged.
     */
    public static void ackRead(MessageEntity entity) {
        int isReaded = entity.getIsDelivered();
        AppLogger.debug(TAG, "message: " + entity.getMessageBody() + "isRead: " + isReaded);
        if (entity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
            IMMessageManager.instance().ackReadMsg(entity);
        } else if (entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
            GroupMessageEntity groupMessageEntity = (GroupMessageEntity) entity;
            IMGroupMessageManager.instance().ackReadMsg(groupMessageEntity);
        } else if (entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
            IMMessageManager.instance().ackReadMsg(entity);
        }
    }

    /**
     * A message self-destructs only when the message_should_destroy attribute is set; an absent
     * attribute means false.
     */
    public static boolean shouldDestroy(MessageEntity msg) {
        return msg.getBooleanAttribute("message_should_destroy", false);
    }

    /**
     * Both flags are required, so a message flagged destroyed without the should-destroy flag
     * reports false.
     */
    public static boolean isDestroyed(MessageEntity msg) {
        return shouldDestroy(msg) && msg.getBooleanAttribute("message_destroyed", false);
    }

    /**
     * MessageDestroyer wipes and stores the message; calling this again on a destroyed message
     * wipes and stores it again.
     */
    public static void destroyIfNeeded(MessageEntity message) {
        if (shouldDestroy(message)) {
            MessageDestroyer.getInstance().destroyMessage(message);
        }
    }

    /**
     * Checks only the doodle type; getBubbleType turns a match into codes 11 and 12.
     */
    public static boolean isSecretLinked(MessageEntity message) {
        return MessageTypeChecker.isDoodleMessage(message);
    }

    /**
     * Checks only the emoticon type; it gives bubble codes 9 and 10 and gates isEmoticonMessage.
     */
    public static boolean isSecretNormal(MessageEntity message) {
        return MessageTypeChecker.isEmoticonMessage(message);
    }

    /**
     * Checks only the effect type; it gives bubble codes 0, 1, 13 and 14 and gates
     * isNormalTextWithUrl.
     */
    public static boolean isSecretText(MessageEntity message) {
        return MessageTypeChecker.isEffectMessage(message);
    }

    public static boolean isImage(MessageEntity message) {
        return message.getMsgType() == MsgType.IMAGE;
    }

    /**
     * Zero or a negative bulk id counts as none.
     */
    public static boolean hasBulkId(MessageEntity message) {
        return message.getBulkId() > 0;
    }

    /**
     * Status 3 counts as delivered here and in isDeleteOnlyStatus; any other status of an own
     * message counts as pending.
     */
    public static boolean isOwnDelivered(MessageEntity message) {
        return message.getFromId() == IMLoginManager.instance().getLoginId() && message.getStatus() == 3;
    }

    public static boolean isOwnPending(MessageEntity message) {
        return isFromMe(message) && !isOwnDelivered(message);
    }

    public static boolean isFromMe(MessageEntity message) {
        return message.getFromId() == IMLoginManager.instance().getLoginId();
    }

    /**
     * Only effect messages qualify; for them the result is true if either is_normal_text or
     * text_contains_url is set, both defaulting to false.
     */
    public static boolean isNormalTextWithUrl(MessageEntity message) {
        // normal plain text
        boolean normalText = false;
        if (MessageHelper.isSecretText(message)) {
            normalText = message.getBooleanAttribute("is_normal_text", false);
            boolean includeUrl = message.getBooleanAttribute("text_contains_url", false);
            normalText = normalText || includeUrl;
        }
        return normalText;
    }

    /**
     * A message counts as received when its sender is not the login user, and codes are given as
     * received/sent. Notifications give 15 or 16 for codes 3000 and 3001, else 4; images 3/2,
     * videos 8/7, audio 6/5. Anonymity reject, invite and warning give 4, and anonymity remove
     * gives 18/17. Null gives -1. A text message matching none of the three type checks, or any
     * other type, falls through to 19.
     */
    public static int getBubbleType(MessageEntity message) {
        if (message == null) {
            return -1;
        }
        long loginId = IMLoginManager.instance().getLoginId();
        boolean isReceive = message.getFromId() != loginId;

        MsgType msgCmdId = message.getMsgType();
        if (msgCmdId == MsgType.NOTIFICATION_GROUP ||
                msgCmdId == MsgType.SYSNOTIFICATION) {
            // Precondition: both notification types carry a SysNotificationBody, or this cast
            // throws.
            int code = ((SysNotificationBody) message.getMessageBody()).getCode();
            if (code == 3000) {
                return 15;
            } else if (code == 3001) {
                return 16;
            }
            return 4;
        } else if (msgCmdId == MsgType.TEXT) {
            if (isReceive) {
                if (MessageHelper.isSecretText(message)) {
                    // Received effect text gives 14 when it is normal text or has a url, otherwise
                    // 0; the sent branch below mirrors this with 13 and 1.
                    return isNormalTextWithUrl(message) ? 14 : 0;
                } else if (MessageHelper.isSecretLinked(message)) {
                    return 12;
                } else if (MessageHelper.isSecretNormal(message)) {
                    return 9;
                }
            } else {
                if (MessageHelper.isSecretText(message)) {
                    return isNormalTextWithUrl(message) ? 13 : 1;
                } else if (MessageHelper.isSecretLinked(message)) {
                    return 11;
                } else if (MessageHelper.isSecretNormal(message)) {
                    return 10;
                }
            }
        } else if (msgCmdId == MsgType.IMAGE) {
            return isReceive ? 3 : 2;
        } else if (msgCmdId == MsgType.VIDEO) {
            return isReceive ? 8 : 7;
        } else if (msgCmdId == MsgType.AUDIO) {
            return isReceive ? 6 : 5;
        } else if (msgCmdId == MsgType.ANONYREJECT || msgCmdId == MsgType.ANONYINVITE ||
                msgCmdId == MsgType.ANONYWARNING) {
            return 4;
        } else if (msgCmdId == MsgType.ANONYREMOVE) {
            return isReceive ? 18 : 17;
        }
        return 19;
    }

    /**
     * Requires an emoticon-type message whose body is a TextMessageBody, then checks that the
     * emoticon has a local file.
     */
    public static boolean isEmoticonMessage(MessageEntity message) {
        if (!isSecretNormal(message)) {
            return false;
        }
        TextMessageBody messageBody = (TextMessageBody) message.getMessageBody();
        return isEmoticonBody(messageBody);
    }

    public static boolean isEmoticonBody(TextMessageBody body) {
        if (body == null) {
            return false;
        }
        // Parses the body content into an EmoticonMessage and looks up a local url from its item
        // and group ids; an empty url means the emoticon is not available locally.
        final EmoticonMessage msg = CharacterListUtil.fromJson(body.getContent());
        final String url = CharacterListUtil.getEmotionLocalUrl(msg.getEmoticonItemId(), msg.getEmoticonGroupId());
        return !TextUtils.isEmpty(url);
    }

    /**
     * Token and Username come from the login manager. Secret comes from a video or image body and
     * is empty for any other body. API-Version is fixed at "9012", and url is read only for
     * logging. The raw Map holds String keys and values.
     */
    public static Map buildRequestHeaders(MessageEntity message) {
        Map<String, String> headerMap = new HashMap<String, String>();
        String loginUserName = IMLoginManager.instance().getLoginUserName();
        String loginToken = IMLoginManager.instance().getLoginToken();
        String secret = "";
        String url = "";
        if (message.getMessageBody() instanceof VideoMessageBody) {
            VideoMessageBody imgBody = (VideoMessageBody) message.getMessageBody();
            secret = imgBody.getSecret();
            url = imgBody.getUrl();
        } else if (message.getMessageBody() instanceof ImageMessageBody) {
            ImageMessageBody imgBody = (ImageMessageBody) message.getMessageBody();
            secret = imgBody.getSecret();
            url = imgBody.getUrl();
        }
        headerMap.put("Token", loginToken);
        headerMap.put("Username", loginUserName);
        headerMap.put("Secret", secret);
        String apiVer = Integer.toString(9012);
        headerMap.put("API-Version", apiVer);
        AppLogger.debug(TAG, "Username is: " + loginUserName);
        AppLogger.debug(TAG, "API-Version" + apiVer);
        AppLogger.debug(TAG, "url is: " + url);
        return headerMap;
    }

    /**
     * Smaller sizes go with longer text, with inclusive bounds. For example, 12 gives 45, 20 gives
     * 37, 50 gives 29 and 100 gives 20.
     */
    public static int pickBubbleSize(int realLength) {
        if (realLength <= 12) {
            return 45;
        } else if (realLength <= 24) {
            return 37;
        } else if (realLength <= 84) {
            return 29;
        }

        return 20;
    }

    /**
     * A video counts as cached only if a file's size equals the message_video_size attribute
     * (default -1). The body's own file path is measured when that file exists, otherwise the
     * cache path derived from the remote url.
     */
    public static boolean isVideoCached(MessageEntity message) {
        VideoMessageBody videoMsgBody = (VideoMessageBody) message.getMessageBody();
        final String localpath = videoMsgBody.getFilePath();
        final String remoteUrl = videoMsgBody.getUrl();
        final int total = message.getIntAttribute("message_video_size", -1);
        if (FileUtils.fileExists(localpath)) {
            return isFileSizeMatch(localpath, total);
        }
        return isFileSizeMatch(LocalPathUtil.toLocalPath(remoteUrl), total);
    }

    /**
     * Any exception while measuring is printed and counts as a mismatch.
     */
    private static boolean isFileSizeMatch(String fileName, int size) {
        boolean matched = false;
        try {
            AppLogger.debug(TAG, "filesize is" + FileUtils.getSingleFileSize(new File(fileName)));
            if (FileUtils.getSingleFileSize(new File(fileName)) == size) {
                matched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matched;

    }

    /**
     * Bubble code 6 means a received audio message; it stays unplayed until media_has_played is
     * set.
     */
    public static boolean isUnplayedAudio(MessageEntity message) {
        return 6 == MessageHelper.getBubbleType(message) &&
                !message.getBooleanAttribute("media_has_played", false);
    }

    public static InputStream decryptStream(Object inputObj, MessageEntity message) {
        return decryptStream(inputObj, message, null);
    }

    /**
     * Only an InputStream is decrypted; any other object gives null. A FileMessageBody with no
     * file key returns the stream untouched. Otherwise the stream is read in 4096-byte chunks into
     * a buffer first sized by available() and grown when a chunk does not fit. The buffer's
     * backing array is then decrypted with the key into a ByteArrayInputStream. An IOException
     * also gives null.
     */
    public static InputStream decryptStream(Object inputObj, MessageEntity message, ProgressListener pl) {
        InputStream localInput = null;
        boolean streamEncoded = inputObj instanceof InputStream;
        try {
            if (streamEncoded) {
                byte[] key = ((FileMessageBody) message.getMessageBody()).getFileKey();
                if (key == null) {
                    return (InputStream) inputObj;
                }
                InputStream encodedInput = (InputStream) inputObj;
                int capcity = encodedInput.available();
                int bufSize = 4096;
                byte[] buffer = new byte[bufSize];
                int total = 0;
                int read;
                ByteBuffer bb = ByteBuffer.allocate(capcity);

                while ((read = encodedInput.read(buffer)) != -1) {
                    total += read;

                    if (capcity > 0) {
                        // Logs the percentage against the current capacity; skipped when capacity
                        // is 0 to avoid dividing by zero.
                        AppLogger.debug(TAG, (total * 100) / capcity + "%");
                    }

                    if (bb.remaining() >= read) {
                        bb.put(buffer, 0, read);
                    } else {
                        // grow the buffer to fit the bytes read so far
                        capcity += read - bb.remaining();
                        // Example: capacity 4096 with 1000 bytes left and a 4096-byte read grows
                        // capacity by 3096 to 7192, exactly the 3096 stored bytes plus the new
                        // chunk.
                        ByteBuffer bb_tmp = ByteBuffer.allocate(capcity);

                        // Copies only the filled part, up to position, before the new chunk is
                        // appended.
                        bb_tmp.put(bb.array(), 0, bb.position());
                        bb.clear();

                        bb_tmp.put(buffer, 0, read);
                        bb = bb_tmp;
                    }
                    if (pl != null) {
                        // total is reported against the current capacity, which may have grown
                        // since the first estimate.
                        pl.onProgress(total, capcity);
                    }
                }

                final byte[] inbuf = bb.array();
                final byte[] outbuf = JniManager.aesDecrypt(inbuf, key);
                localInput = new ByteArrayInputStream(outbuf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localInput;
    }

    public static String getVideoPath(MessageEntity message) {
        /*
         * Use the local file if it exists, otherwise the cache path derived from the video url.
         */
        long start = System.currentTimeMillis();
        VideoMessageBody videoBody = (VideoMessageBody) message.getMessageBody();
        String localpath = videoBody.getFilePath();
        if (!FileUtils.fileExists(localpath)) {
            String videoUrl = videoBody.getUrl();
            localpath = LocalPathUtil.toLocalPath(videoUrl);
        }
        AppLogger.debug(TAG, "getVideoPath####" + (System.currentTimeMillis() - start));
        return localpath;
    }

    /**
     * Deletes the download folder's copies of the received videos of these messages; rows kept as
     * cached keep theirs, and a video with no url has none.
     */
    public static void deleteDownloadedVideos(List<? extends MessageEntity> messages) {
        for (MessageEntity message : messages) {
            if (message.getIsCached() == 0 && message.getMessageBody() instanceof VideoMessageBody
                    && !TextUtils.isEmpty(((VideoMessageBody) message.getMessageBody()).getUrl())) {
                // The delete result is ignored, so a file that is already gone goes unreported.
                new File(LocalPathUtil.toLocalPath(((VideoMessageBody) message.getMessageBody()).getUrl())).delete();
            }
        }
    }

    /**
     * Requires more than 10485760 bytes (10 MiB) free on external storage. The bitmap is written
     * as a JPEG to the temp path, then FileUtils.saveFileAndScan gets that path and a root-dir
     * path with the same name. Otherwise a toast is shown and SDcardException thrown.
     */
    public static void saveBitmapToSdcard(Bitmap bitmap, Context ctx) throws SDcardException {
        // check sdcard
        if (StorageUtils.getExternalStorageAvailableSize() > 10485760L) {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name has one-second resolution, so two saves within the same second get the same
            // file name.
            String timeName = sdf.format(d);
            String fileName = timeName + ".jpeg";
            String localBigPath = StoragePaths.getTempPath() + fileName;
            String serverPath = StoragePaths.getRootDir() + fileName;
            BitmapUtils.saveBitmap(localBigPath, bitmap, Bitmap.CompressFormat.JPEG);
            //scan pics and save to gallery
            FileUtils.saveFileAndScan(ctx, localBigPath, serverPath);
        } else {
            ToastUtils.showGrayToastRes(ctx, R.string.sdcard_not_available);
            throw new SDcardException("sdcard is not available");
        }
    }

    /**
     * Judged by body class rather than MsgType, so a group notification counts only if its body is
     * a SysNotificationBody.
     */
    public static boolean isSysNotification(MessageEntity message) {
        return message.getMessageBody() instanceof SysNotificationBody;
    }

    public static boolean isAudio(MessageEntity message) {
        return message.getMsgType() == MsgType.AUDIO;
    }

    /**
     * A null message is neither from nor to any user, here and in isToUser.
     */
    public static boolean isFromUser(MessageEntity message, long userId) {
        return message != null && message.getFromId() == userId;
    }

    public static boolean isToUser(MessageEntity message, long userId) {
        return message != null && message.getToId() == userId;

    }


    /**
     * Anonymous-chat messages never leave their chat.
     */
    public static boolean isUnforwardableType(MessageEntity message) {
        return message.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode();
    }

    /**
     * Notices (system, group, anonymity invite/reject/warning/remove) can only be deleted.
     */
    public static boolean isDeleteOnlyType(MessageEntity message) {
        MsgType type = message.getMsgType();
        return isSysNotification(message) || type == MsgType.NOTIFICATION_GROUP || type == MsgType.ANONYINVITE
                || type == MsgType.ANONYREJECT || type == MsgType.ANONYWARNING || type == MsgType.ANONYREMOVE;
    }

    /**
     * An own message still sending or failed can only be deleted.
     */
    public static boolean isDeleteOnlyStatus(MessageEntity message) {
        return isFromMe(message) && message.getStatus() != 3;
    }

    /**
     * Pictures, videos and voice go on only once their file is here.
     */
    public static boolean isConditionallyForwardable(MessageEntity message) {
        return message.getMessageBody() instanceof FileMessageBody;
    }

    /**
     * Precondition: the body is a FileMessageBody, which isConditionallyForwardable checks. Own
     * messages are always permitted; others need a non-null file path naming an existing file.
     */
    public static boolean isForwardPermitted(MessageEntity message) {
        FileMessageBody body = (FileMessageBody) message.getMessageBody();
        return isFromMe(message) || (body.getFilePath() != null && new File(body.getFilePath()).exists());
    }

    /**
     * Only images that are not self-destructing may be saved.
     */
    public static boolean isSavable(MessageEntity message) {
        return isImage(message) && !shouldDestroy(message);
    }
}
