/*
 * Base class for message bodies that refer to a file. Each accessor reads or writes one key of the
 * "body" JSON object: local path, URLs, secret, file name and a Base64 file key. The download
 * state is kept only in the loadStatus field and is never written to the JSON. Getters catch
 * JSONException and return an empty string, or null for the key, when the entry is absent.
 */
package com.prirara.msg.message;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有文件消息基类
 *
 * <br/>
 * 包含url中的所有信息以及读取状态
 * 
 *
 */
public abstract class FileMessageBody extends MessageBody {

    /**
     * Each state carries a fixed number from 1 to 4; getNumber returns it and valueOf(int) maps it
     * back.
     */
    public static enum LoadStatus {
        /**1.未下载 */
        UNLOAD(1),
        /**2.下载中 */
        LOADING(2),
        /**3.下载成功 */
        LOAD_SUCCESS(3),
        /**4.下载失败 */
        LOAD_FAILURE(4);

        int number;

        LoadStatus(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * This is an instance method, separate from the static enum valueOf(String). It scans
         * every state and returns UNLOAD when no number matches, so valueOf(3) gives LOAD_SUCCESS
         * and valueOf(7) gives UNLOAD.
         */
        public LoadStatus valueOf(int number) {
            LoadStatus[] ls = values();
            for (LoadStatus l : ls) {
                if (l.number == number)
                    return l;
            }
            return UNLOAD;
        }
    }

    /**
     * Stays null after the no-argument constructor until setLoadStatus is called, while the JSON
     * constructor starts it at UNLOAD.
     */
    private LoadStatus loadStatus;

    public FileMessageBody() {
        super();
    }

    FileMessageBody(JSONObject json) {
        super();
        this.loadStatus = LoadStatus.UNLOAD;
        // The given object replaces the one super() built and is stored as given, even when it is
        // null. It must already contain a "body" object for the accessors to work.
        this.json = json;
    }

    /**
     * 设置文件绝对路径
     * @param path the path
     */
    public void setFilePath(String path) {
        try {
            json.getJSONObject("body").put("file_path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFilePath() {
        String res;
        try {
            res = json.getJSONObject("body").getString("file_path");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 设置文件URL
     * @param url the url
     */
    public void setUrl(String url) {
        try {
            json.getJSONObject("body").put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        String res;
        try {
            res = json.getJSONObject("body").getString("url");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 设置文件下载URL
     * @param url the url
     */
    public void setBackUrl(String url) {
        try {
            json.getJSONObject("body").put("back_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBackUrl() {
        String res;
        try {
            res = json.getJSONObject("body").getString("back_url");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 设置文件密钥
     * @param secret the secret
     */
    public void setSecret(String secret) {
        try {
            json.getJSONObject("body").put("secret", secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSecret() {
        String res;
        try {
            res = json.getJSONObject("body").getString("secret");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 设置文件名，本地为本地名，网络上则为网络上的名字
     * @param name the name
     */
    public void setFileName(String name) {
        try {
            json.getJSONObject("body").put("file_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        String res;
        try {
            res = json.getJSONObject("body").getString("file_name");
        } catch (JSONException e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 设置文件秘钥
     * @param key the key
     */
    public void setFileKey(byte[] key) {
        if(key != null) {
            try {
                // NO_WRAP Base64 keeps the encoded key free of line breaks, so it is stored as a
                // single JSON string. A null key leaves any stored value untouched.
                String protobuf = new String(Base64.encode(key, Base64.NO_WRAP));
                json.getJSONObject("body").put("file_key", protobuf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] getFileKey() {
        String res;
        byte[] bytes = null;
        try {
            res = json.getJSONObject("body").getString("file_key");
            // An empty stored string skips decoding, so the method returns null both when the key
            // is missing and when it is empty.
            if(res == null || res.length() > 0) {
                bytes = Base64.decode(res, Base64.NO_WRAP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    public boolean hasUploaded() {
        // True only when both url and file_name are non-empty. A missing key reads as "" and so
        // counts as not uploaded.
        return getUrl() != null && !getUrl().equals("") && getFileName() != null && !getFileName().equals("");
    }

}
