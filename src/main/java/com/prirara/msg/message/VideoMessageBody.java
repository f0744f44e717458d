/*
 * Extends the file body with video fields (local thumbnail, size, thumbnail URL and secret,
 * length), each kept under its own key in the inherited json's "body" object. Setters and getters
 * pair up by key.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：消息体
 *
 */
public class VideoMessageBody extends FileMessageBody {

    public VideoMessageBody() {
        super();
    }

    public VideoMessageBody(JSONObject json) {
        super(json);
    }

    /**
     * Like every setter here, writes into the existing "body" object; a JSONException from the
     * lookup is printed and the value is dropped.
     */
    public void setLocalThumb(String image) {
        try {
            json.getJSONObject("body").put("local_thumb", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every getter here, returns its default when the "body" object or the key is missing, or
     * when the value cannot be coerced: an empty string for text, 0 for numbers, with the trace
     * printed.
     */
    public String getLocalThumb() {
        String localThumb = "";
        try {
            localThumb = json.getJSONObject("body").getString("local_thumb");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localThumb;
    }

    public void setSize(long size) {
        try {
            json.getJSONObject("body").put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the value stored under "size", e.g. 2048 written by setSize returns 2048.
     */
    public long getSize() {
        long size = 0;
        try {
            size = json.getJSONObject("body").getLong("size");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return size;
    }

    public void setThumbnailUrl(String url) {
        try {
            json.getJSONObject("body").put("thumbnail_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getThumbnailUrl() {
        String url = "";
        try {
            url = json.getJSONObject("body").getString("thumbnail_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void setThumbnailSecret(String secret) {
        try {
            json.getJSONObject("body").put("thumbnail_secret", secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getThumbnailSecret() {
        String secret = "";
        try {
            secret = json.getJSONObject("body").getString("thumbnail_secret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return secret;
    }

    public void setLength(int length) {
        try {
            json.getJSONObject("body").put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the value stored under "length" by setLength.
     */
    public int getLength() {
        int length = 0;
        try {
            length = json.getJSONObject("body").getInt("length");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return length;
    }
}
