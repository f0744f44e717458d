/*
 * Image message body that adds a thumbnail URL and a thumbnail secret, stored under
 * "thumbnail_url" and "thumbnail_secret" in the "body" object next to the file fields from
 * FileMessageBody.
 */
package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息
 *
 *
 */
public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody() {
        super();
    }


    /**
     * Uses the package-private FileMessageBody(JSONObject) constructor, so the load status starts
     * at UNLOAD.
     */
    public ImageMessageBody(JSONObject json) {
        super(json);
    }

    /**
     * 设置缩略图  url
     * @param url the url
     */
    public void setThumbnailUrl(String url) {
        try {
            json.getJSONObject("body").put("thumbnail_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no thumbnail URL has been set, and getThumbnailSecret behaves
     * the same way.
     */
    public String getThumbnailUrl() {
        String res;
        try {
            res = json.getJSONObject("body").getString("thumbnail_url");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 设置缩略图 secret
     * @param secret the secret
     */
    public void setThumbnailSecret(String secret) {
        try {
            json.getJSONObject("body").put("thumbnail_secret", secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getThumbnailSecret() {
        String res;
        try {
            res = json.getJSONObject("body").getString("thumbnail_secret");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

}
