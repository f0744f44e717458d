/*
 * Persists the login record in the private "system_config" SharedPreferences. Name, id, token and
 * file key are stored as plain values, and the share key as a Java-serialized object encoded in
 * Base64. Writes use commit, so they finish synchronously before the setter returns. Getters fall
 * back to null, or -1 for the id, when a key is absent.
 */
package com.prirara;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prirara.msg.utils.secret.ShareKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LoginPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
    }

    // 登录后, 保存userName, 一般是用于登录的唯一标志(如手机号, 邮箱, 用户名等)
    public static void setUserName(Context context, String userName) {
        putString(context, "userName", userName);
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString("userName", null);
    }

    public static void setUserId(Context context, long userId) {
        putLong(context, "userId", userId);
    }

    public static long getUserId(Context context) {
        // The -1 default matches resetLoginData, so a missing or reset id fails
        // LoginManager.isLoginInfoValid.
        return getPreferences(context).getLong("userId", -1);
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static String getToken(Context context) {
        return getPreferences(context).getString("token", null);

    }

    public static void setFileKey(Context context, String fileKey) {
        putString(context, "fileKey", fileKey);
    }

    public static String getFileKey(Context context) {
        return getPreferences(context).getString("fileKey", null);

    }

    public static void setShareKey(Context context, ShareKey shareKey) {
        if (shareKey == null) {
            putString(context, "shareKey", null);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // writeObject needs ShareKey to be Serializable. Otherwise a NotSerializableException,
            // which is an IOException, is caught and printed, and nothing is stored.
            oos.writeObject(shareKey);
            // Base64.DEFAULT inserts line breaks into the encoded text; decoding with the same
            // flag accepts them.
            String string = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            putString(context, "shareKey", string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ShareKey getShareKey(Context context) {
        String string = getPreferences(context).getString("shareKey", null);
        if (string != null) {
            // Decoding uses the same DEFAULT flag as encoding. A stream or class error is printed
            // and null is returned, which makes verifyShareKey generate a new key.
            byte[] bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                return (ShareKey) ois.readObject();
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void putString(Context context, String key, String value) {
        // commit writes synchronously, and its boolean result is not checked.
        getPreferences(context).edit().putString(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }
}
