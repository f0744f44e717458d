package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.wheetalk.app.ApplicationContext;

/**
 * The doodle brush last picked on the doodle boards: a palette colour index, or a texture (path,
 * id, and its picker cell and tab). An empty texture path means the colour is in use.
 */
public class DoodlePrefs {

    private static SharedPreferences getPreferences() {
        return ApplicationContext.getInstance().getSharedPreferences("doodle.preference", Context.MODE_PRIVATE);
    }

    public static int getPaintColorIndex() {
        return getPreferences().getInt("paint_color_index", 0);
    }

    public static void setPaintColorIndex(int index) {
        getPreferences().edit().putInt("paint_color_index", index).commit();
    }

    public static String getPaintTexture() {
        return getPreferences().getString("paint_texture", "");
    }

    public static void setPaintTexture(String path) {
        getPreferences().edit().putString("paint_texture", path).commit();
    }

    public static int getPaintTextureIndex() {
        return getPreferences().getInt("paint_texture_index", -1);
    }

    public static void setPaintTextureIndex(int index) {
        getPreferences().edit().putInt("paint_texture_index", index).commit();
    }

    public static int getTexturePosition() {
        return getPreferences().getInt("texture_position", -1);
    }

    public static void setTexturePosition(int position) {
        getPreferences().edit().putInt("texture_position", position).commit();
    }

    public static int getTextureIndexTag() {
        return getPreferences().getInt("texture_index_tag", 0);
    }

    public static void setTextureIndexTag(int tabIndex) {
        getPreferences().edit().putInt("texture_index_tag", tabIndex).commit();
    }
}
