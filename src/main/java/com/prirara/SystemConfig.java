/*
 * Static accessors over the private SharedPreferences file "system_config". It holds the user id,
 * user name, token, file key, share key, a server data cache, a group count limit and an anonymity
 * flag. Every setter writes one key and commits it. Getters fall back to 0, the empty string, null
 * or a caller-supplied default when a key is absent. The share key is Java-serialized and
 * Base64-encoded so it fits into a string entry.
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

public class SystemConfig {
   public static SharedPreferences getConfigPrefs(Context context) {
      return context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
   }

   private static void saveString(Context context, String key, String text) {
      // commit writes to storage before returning, so the value is persisted once the setter
      // returns; its boolean result is not checked.
      getConfigPrefs(context).edit().putString(key, text).commit();
   }

   private static void saveInt(Context context, String key, int value) {
      getConfigPrefs(context).edit().putInt(key, value).commit();
   }

   private static void saveLong(Context context, String key, long value) {
      getConfigPrefs(context).edit().putLong(key, value).commit();
   }

   private static void saveBoolean(Context context, String key, boolean value) {
      getConfigPrefs(context).edit().putBoolean(key, value).commit();
   }

   public static void setUserId(Context context, long userId) {
      saveLong(context, "userId", userId);
   }

   public static long getUserId(Context context) {
      // Returns 0 when no user id has been stored.
      return getConfigPrefs(context).getLong("userId", 0L);
   }

   public static void setUserName(Context context, String userName) {
      saveString(context, "userName", userName);
   }

   public static String getUserName(Context context) {
      // An empty string, not null, means no name is stored; the token and file key getters follow
      // the same rule.
      return getConfigPrefs(context).getString("userName", "");
   }

   public static void setToken(Context context, String token) {
      saveString(context, "token", token);
   }

   public static String getToken(Context context) {
      return getConfigPrefs(context).getString("token", "");
   }

   public static void setFileKey(Context context, String fileKey) {
      saveString(context, "fileKey", fileKey);
   }

   public static String getFileKey(Context context) {
      return getConfigPrefs(context).getString("fileKey", "");
   }

   // Stores the share key as a Base64 string of its serialized form; null clears it.
   public static void setShareKey(Context context, ShareKey shareKey) {
      try {
         if (shareKey == null) {
            // Putting null removes the entry, so getShareKey afterwards returns null.
            saveString(context, "shareKey", (String)null);
         } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(shareKey);
            // Flag 0 is Base64.DEFAULT, the same flag getShareKey decodes with.
            saveString(context, "shareKey", new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0)));
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public static ShareKey getShareKey(Context context) {
      try {
         // A null default lets an absent key skip decoding and return null.
         String key = getConfigPrefs(context).getString("shareKey", (String)null);
         if (key != null) {
            byte[] buffer = Base64.decode(key.getBytes(), 0);
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast requires the stored object to be a ShareKey. I/O or class-loading errors
            // are printed, and the method falls through to return null.
            return (ShareKey)ois.readObject();
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }

      return null;
   }

   public static void setMsgServerDataCache(Context context, String serverCache) {
      saveString(context, "msg_server_data_cache", serverCache);
   }

   public static String getMsgServerDataCache(Context context) {
      // Null rather than an empty string signals that no cache has been stored.
      return getConfigPrefs(context).getString("msg_server_data_cache", (String)null);
   }

   public static void setGroupConfigMaxCount(Context context, int count) {
      saveInt(context, "group_config_max_count", count);
   }

   public static int getGroupConfigMaxCount(Context context, int defaultCount) {
      // The caller supplies the fallback used before any count has been saved.
      return getConfigPrefs(context).getInt("group_config_max_count", defaultCount);
   }

   public static void setNeedShowAnonymityItem(Context context, boolean needShow) {
      saveBoolean(context, "need_show_anonymity_item", needShow);
   }

   public static boolean getNeedShowAnonymityItem(Context context, boolean defaultShow) {
      // The caller supplies the fallback used before the flag has been saved.
      return getConfigPrefs(context).getBoolean("need_show_anonymity_item", defaultShow);
   }
}
