/*
 * Stores doodle brush choices (color index, texture index, texture name, texture position and an
 * index tag) in a private SharedPreferences file, opened once from the application context. Every
 * setter writes through one shared Editor and commits synchronously, so the value is on disk when
 * the call returns. Each get/set pair and its getSaved/setSaved counterpart use the same key, so
 * both families read and write one stored state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.wheetalk.app.ApplicationContext;

public class DoodleConfig {
    private static String prefsName = "highchat.effect.doodle.preference";

    /**
     * Opened during class initialisation, so ApplicationContext.getInstance() must already return
     * a usable instance the first time this class is touched.
     */
    private static final SharedPreferences 
    prefs = ApplicationContext.getInstance().getSharedPreferences(prefsName,
    		  Context.MODE_PRIVATE);
    
    /**
     * One Editor is created once and reused by every setter, and each commit applies whatever puts
     * are pending on it.
     */
    private static final SharedPreferences.Editor editor = prefs.edit();

    public static int getPaintColorIndex() {
        // Defaults to 0, the first palette entry, when nothing has been stored yet.
        return prefs.getInt("doodle_paint_color_index", 0);
    }

    public static void setPaintColorIndex(int index) {
        editor.putInt("doodle_paint_color_index", index);
        editor.commit();
    }

    public static int getPaintTextureIndex() {
        // Defaults to -1 when no texture index is stored. The key is spelled "textrue", and
        // changing that spelling would stop the app from reading values already stored.
        return prefs.getInt("doodle_paint_textrue_index", -1);
    }

    public static void setPaintTextureIndex(int index) {
        editor.putInt("doodle_paint_textrue_index", index);
        editor.commit();
    }

    public static String getPaintTexture() {
        // Defaults to an empty string when no texture name is stored.
        return prefs.getString("doodle_paint_textrue", "");
    }

    public static void setPaintTexture(String name) {
        editor.putString("doodle_paint_textrue", name);
        editor.commit();
    }

    public static void setTexturePosition(int position) {
        editor.putInt("doodle_texture_position", position);
        editor.commit();
    }

    public static void setTextureIndexTag(int textureIndexTag) {
        editor.putInt("doodle_texture_index_tag", textureIndexTag);
        editor.commit();
    }

    public static int getTexturePosition() {
        return prefs.getInt("doodle_texture_position", 0);
    }

    public static int getTextureIndexTag() {
        // Reads the same key as getSavedTextureIndexTag and defaults to 0.
        return prefs.getInt("doodle_texture_index_tag", 0);
    }

	public static void setSavedTextureIndexTag(int textureIndexTag) {
        editor.putInt("doodle_texture_index_tag", textureIndexTag);
        editor.commit();
    }

	public static int getSavedTextureIndexTag() {
        return prefs.getInt("doodle_texture_index_tag", 0);
    }

	public static int getSavedColorIndex() {
        return prefs.getInt("doodle_paint_color_index", 0);
    }

    public static void setSavedColorIndex(int index) {
        editor.putInt("doodle_paint_color_index", index);
        editor.commit();
    }

    public static int getSavedTextureIndex() {
        return prefs.getInt("doodle_paint_textrue_index", -1);
    }

    public static void setSavedTextureIndex(int index) {
        editor.putInt("doodle_paint_textrue_index", index);
        editor.commit();
    }

    public static String getSavedTexture() {
        return prefs.getString("doodle_paint_textrue", "");
    }

    public static void setSavedTexture(String name) {
        editor.putString("doodle_paint_textrue", name);
        editor.commit();
    }
    
    public static int getSavedTexturePosition() {
        return prefs.getInt("doodle_texture_position", 0);
    }

    public static void setSavedTexturePosition(int position) {
        editor.putInt("doodle_texture_position", position);
        editor.commit();
    }
}
