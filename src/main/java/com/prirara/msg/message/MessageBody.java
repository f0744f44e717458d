/*
 * Root of all message bodies: the whole content lives in one JSONObject, with a "body" object for
 * type-specific fields and an "ext" object for extra data.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  消息body
 *
 *
 */
public abstract class MessageBody implements Cloneable {

    /**存储json里所有的信息*/
    protected JSONObject json;

    public MessageBody() {
        json = new JSONObject();
        try {
            json.put("body", new JSONObject());
            json.put("ext", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is replaced by an empty object that has no "body" key, so subclass getters
     * then return their defaults.
     */
    MessageBody(JSONObject json) {
        if (json == null) {
            this.json = new JSONObject();
        } else {
            this.json = json;
        }
    }

    /**
     * 设置ext字段
     * @param ext your ext
     */
    public void setExt(JSONObject ext) {
        try {
            json.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ext字段
     * @return json
     */
    public JSONObject getExt() {
        // optJSONObject returns null instead of throwing when "ext" is missing or is not an
        // object.
        return json.optJSONObject("ext");
    }

    /**
     * json 数据转换成 string
     * @return the string
     */
    @Override
    public String toString() {
        return json == null ? "" : json.toString();
    }

    /**
     * 复制消息body，json 数据一并深拷贝
     */
    @Override
    public MessageBody clone() {
        MessageBody body = null;
        try {
            body = (MessageBody) super.clone();
            // Re-parsing the serialised text gives the copy its own JSON tree, so edits to the
            // clone do not reach the original. Null is returned if either step fails.
            body.json = new JSONObject(json.toString());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }



}
