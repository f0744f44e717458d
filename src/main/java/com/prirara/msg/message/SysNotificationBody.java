/*
 * Wraps a system notification as a message body whose inherited json holds a "body" object with a
 * code and a content field. The constructor writes both fields and the getters read them back.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：消息推送body体
 * 结构：
 * {
 * "body": {
 * "code": xxx,
 * "content": xxx
 * }
 * }
 */
public class SysNotificationBody extends MessageBody{
    public SysNotificationBody() {

    }

    /**
     * Writes into the existing "body" object; if that lookup throws, the trace is printed and
     * nothing is stored.
     */
    public SysNotificationBody(int code, String content) {
        try {
            JSONObject message = json.getJSONObject("body");
            message.put("code", code);
            message.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SysNotificationBody(JSONObject json) {
        super(json);
    }

    /**
     * A missing "body" or field is printed and the getter returns its default, 0 here and an empty
     * string in getContent.
     */
    public int getCode() {
        int code = 0;
        try {
            code = json.getJSONObject("body").getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    public String getContent() {
        String content = "";
        try {
            content = json.getJSONObject("body").getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
}
