/*
 * Turns a group notification body, whose content is a JSON string, into display text or a user
 * record. getNotificationText picks a route. With no content or no "text" field, the sentence is
 * built on the device from string resources and the notification code. Otherwise the server's
 * "text" is used, and for invite, leave and kick codes each "{id}" token is swapped for a name
 * taken from the "uids" array, the contacts cache and the login id. The JSON helpers print parse
 * errors and return defaults, so callers get empty strings, -1 or null rather than exceptions.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.db.entity.MsgNotificationCode;
import com.selravik.wheetalk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNotificationHelper {

    public static final String TAG = GroupNotificationHelper.class.getSimpleName();

    /**
     * Returns the value of key as a string. A missing key gives the empty string through
     * optString, and content that is not a JSON object is printed and also gives the empty string.
     */
    public static String getJsonString(String message, String key) {
        String value = "";
        try {
            value = new JSONObject(message).optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns -1 only when message is not valid JSON; a missing or non-numeric key gives 0 from
     * optInt, so callers cannot tell absence from a real 0.
     */
    public static int getJsonInt(String message, String key) {
        int value = -1;
        try {
            value = new JSONObject(message).optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds a detached UserEntity from the content's id, username, nickname and remark_name
     * fields; missing fields become 0 or empty strings, per the helpers above, and nothing is
     * looked up or stored.
     */
    public static UserEntity parseUserEntity(GroupNotificationBody body) {
        String content = body.getContent();
        int peerId = getJsonInt(content, "id");
        String mainName = getJsonString(content, "username");
        String nickName = getJsonString(content, "nickname");
        String remark = getJsonString(content, "remark_name");
        UserEntity entity = new UserEntity();
        entity.setPeerId(peerId);
        entity.setMainName(mainName);
        entity.setNickName(nickName);
        entity.setRemark(remark);
        return entity;
    }


    /**
     * Returns null for a null body or for content that is not a JSON object. Empty content or an
     * empty "text" field falls back to the device-worded sentence; otherwise the server text is
     * used.
     */
    public static String getNotificationText(Context ctx, GroupNotificationBody body) {
        if (body != null) {
            String content = body.getContent();
            if (TextUtils.isEmpty(content)) {
                return getLocalNotification(ctx, body);
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String text = jsonObj.optString("text");
                    if (TextUtils.isEmpty(text)) {
                        return getLocalNotification(ctx, body);
                    } else { // text 是群通知文本
                        // getTextNotification parses the same content again on its own.
                        return getTextNotification(ctx, body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the content's "text" field, resolving user tokens only for the five member-change
     * codes; every other code keeps the raw text, and content that fails to parse gives null.
     */
    private static String getTextNotification(Context ctx, GroupNotificationBody body) {
        int code = body.getCode();

        String text = null;
        String content = body.getContent();
        try {
            JSONObject jsonObj = new JSONObject(content);
            text = jsonObj.optString("text");
            switch (code) {
                case MsgNotificationCode.CODE_CREATED_INVITE:
                case MsgNotificationCode.CODE_NORMAL_INVITE:
                case MsgNotificationCode.CODE_MEMBER_LEAVED:
                case MsgNotificationCode.CODE_MEMBER_KICKED_OUT:
                case MsgNotificationCode.CODE_OFFICIAL_KICK_OUT:
                    // Example: text "{12} invited {34}", with uids
                    // [{id:12},{id:34,nickname:"Ann"}] and login id 12, becomes the R.string.you
                    // text followed by " invited Ann". A null from the resolver becomes the
                    // result.
                    text = replaceUserPlaceholders(ctx, text, jsonObj);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            text = null;
        }
        return text;
    }

    /**
     * Empty content yields text only for CODE_NAME_YOUR_GROUP. Otherwise local_text is put into
     * the invite or kick-out template, and any other code or unparseable content returns null.
     */
    private static String getLocalNotification(Context ctx, GroupNotificationBody body) {
        String text = null;
        int code = body.getCode();
        String content = body.getContent();
        if (TextUtils.isEmpty(content)) {
            if (code == MsgNotificationCode.CODE_NAME_YOUR_GROUP) {
                text = ctx.getString(R.string.make_name_of_your_group);
            }
        } else {
            try {
                JSONObject jsonObj = new JSONObject(content);
                // A missing local_text becomes the empty string and is still formatted into the
                // template.
                String localText = jsonObj.optString("local_text");
                switch (code) {
                    case MsgNotificationCode.CODE_CREATED_INVITE:
                    case MsgNotificationCode.CODE_NORMAL_INVITE:
                        text = ctx.getString(R.string.you_invite_user_into_group, localText);
                        break;
                    case MsgNotificationCode.CODE_MEMBER_KICKED_OUT:
                        text = ctx.getString(R.string.you_kick_out_user, localText);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Works in two passes: each uids entry maps its id to a display name, then every {digits}
     * token in text is replaced by its mapped name. Name priority is the R.string.you text for the
     * login user, then a non-empty remark from the contacts cache, then the entry's nickname.
     * Tokens whose id is not in the map are left as they are.
     */
    public static String replaceUserPlaceholders(Context ctx, String text, JSONObject jsonObj) {
        try {
            JSONArray array = jsonObj.optJSONArray("uids");
            Map<Long, String> nickMap = new HashMap<Long, String>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the whole
                    // method with null.
                    JSONObject obj = array.getJSONObject(i);
                    long id = obj.optLong("id");
                    String nick = obj.optString("nickname");
                    UserEntity entity;
                    entity = IMContactManager.instance().queryUserFromContactsCache(id);
                    if (isLoginUser(id)) {
                        nick = ctx.getString(R.string.you);
                        nickMap.put(id, nick);
                    } else if (entity != null && !TextUtils.isEmpty(entity.getRemark())) {
                        nick = entity.getRemark();
                        nickMap.put(id, nick);
                    } else {
                        nickMap.put(id, nick);
                    }
                }
            }

            // Matches braces around zero or more digits, e.g. "{42}".
            Pattern pattern = Pattern.compile("\\{[0-9]*\\}");
            Matcher matcher = pattern.matcher(text);

            String result = text;
            while (matcher.find()) {
                String matchText = matcher.group(0);
                // Strips the braces, so "{42}" gives "42".
                String idStr = matchText.substring(1, matchText.length() - 1);
                long id = Long.valueOf(idStr);
                String nick = nickMap.get(id);
                if (nick != null) {
                    // String.replace substitutes every copy of the token at once; the matcher
                    // keeps scanning the original text, so later matches of the same token find
                    // nothing left in result.
                    result = result.replace(matchText, nick);
                }
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only CODE_OFFICIAL counts; the invite codes do not.
     */
    public static boolean isJoinNotification(GroupNotificationBody body) {
        return body.getCode() == MsgNotificationCode.CODE_OFFICIAL;
    }

    /**
     * Compares against the current login id held by IMLoginManager.
     */
    public static boolean isLoginUser(long id) {
        return IMLoginManager.instance().getLoginId() == id;
    }

}
