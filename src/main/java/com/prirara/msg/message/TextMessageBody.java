/*
 * Message body for plain text: the content sits under "content" in the inherited json's "body"
 * object, and getContent returns an empty string when it is missing.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：消息体
 *
 */
public class TextMessageBody extends MessageBody {

    public TextMessageBody() {

    }

    /**
     * If the "body" lookup fails, the trace is printed and no content is stored.
     */
    public TextMessageBody(String content) {
        try {
            json.getJSONObject("body").put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TextMessageBody(JSONObject json) {
        super(json);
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
