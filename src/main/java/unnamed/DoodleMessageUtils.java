/*
 * Encodes doodle messages to JSON and back, maps color and texture ids to palette hex strings and
 * asset paths, and renders a message into a Bitmap through the native renderer. Points are stored
 * normalised to the canvas width, and renderDoodles scales them back by the width and flips the y
 * axis before handing the arrays to RenderJni. renderPreview draws either a solid palette color or
 * a gradient texture, depending on whether the message carries a color id. Texture ids in the JSON
 * are offset by 20000, which encodeTextureId adds and getTexturePath removes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prirara.particle.kernel.MagicPenJni;
import com.prirara.particle.kernel.RenderJni;
import com.selravik.effects.doodle.model.DoodleFragment;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.effects.doodle.model.Texture;
import com.selravik.effects.doodle.model.TextureSet;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoodleMessageUtils {
    private static final String TAG = DoodleMessageUtils.class
            .getSimpleName();

    /**
     * Screen density times 8/3. On a density-3 screen this is 8.0 px.
     */
    private static final float DEFAULT_SIZE =
            ApplicationContext.getInstance().getResources()
                              .getDisplayMetrics().density * 8.0f / 3.0f;

    private static final String MASK_PATH = ParticleTextures.MASK_JPG;
    private static String DEFAULT_MASK_PATH = ParticleTextures.MASK_JPG_COPY;

    public static void initNativeLibs(ApplicationContext context) {
        RenderJni.nsetImageLoadSoPath(context);
        MagicPenJni.nsetImageLoadSoPath(context);
    }

    /**
     * 像素转换为密度无关像素
     */
    public static float pxToDp(float px) {
        // Uses the system display density. Example: 300 px at density 2.0 gives 150 dp.
        float densityDpi = Resources.getSystem().getDisplayMetrics().density;
        return px / densityDpi;
    }

    /**
     * 计算变形比例
     *
     * @return rs / ts
     */
    public static float getRatio(float ts, float rs) {
        // Divides the second argument by the first, so getRatio(2, 6) returns 3.
        return rs / ts;
    }

    /**
     * @return rs / ts
     */
    public static float getReciprocalRatio(float ts, float rs) {
        return rs / ts;
    }

    /**
     * 求积
     */
    public static float multiply(float m1, float m2) {
        float product = 0;
        product = m1 * m2;

        return product;
    }

    /**
     * Output shape: {"doodles": [[[x,y],...],...], "color_id": ..., "texture_id": ...}, with one
     * array of [x,y] pairs per fragment. If a JSONException is thrown it is only logged, and
     * whatever was built so far is still returned as a string.
     */
    public static String toJson(DoodleMessage message) {
        JSONObject jsonObject = new JSONObject();

        try {
            // 涂鸦者将自己的涂鸦片段依次加入数列
            JSONArray drAry = new JSONArray();

            List<DoodleFragment> dfList = message.getDoodles();
            for (int i = 0, doodlesCount = dfList.size(); i < doodlesCount; i++) {
                DoodleFragment dr = dfList.get(i);
                List<PointF> pList = dr.getPoints();
                JSONArray ary = new JSONArray();
                for (int j = 0, doodleCount = pList.size(); j < doodleCount; j++) {
                    JSONArray p = new JSONArray();
                    PointF point = pList.get(j);
                    // Rounds to three decimals. Example: 0.12345 becomes 123.45, which rounds to
                    // 123 and gives 0.123.
                    p.put(Math.round(point.x * 1000) / 1000.0); // 四舍五入
                    p.put(Math.round(point.y * 1000) / 1000.0);
                    ary.put(p);
                }
                drAry.put(ary);
            }

            jsonObject.put("doodles", drAry);
            // org.json's put drops the key when the value is null, so a null color id leaves the
            // key out. fromJson then reads it as empty and takes the texture path.
            jsonObject.put("color_id", message.getColorID());
            jsonObject.put("texture_id", message.getTextureID());
        } catch (JSONException e) {
            AppLogger.error(TAG, e.toString());
        }

        return jsonObject.toString();
    }

    /**
     * Returns null if the text is not valid JSON, has no doodles array, has a non-empty color_id
     * shorter than six characters, or has a point that is not an array of two numbers.
     */
    public static DoodleMessage fromJson(final String jsonStr) {
        DoodleMessage doodleMessage = new DoodleMessage();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String colorId = jsonObject.optString("color_id");
            // A short non-empty id is rejected here because parseHexColor later reads six
            // characters. A missing or empty id becomes null, which makes renderPreview use a
            // texture instead of a color.
            if (!TextUtils.isEmpty(colorId) && colorId.length() < 6) {
                throw new JSONException("Invalid color_id: " + colorId);
            }
            doodleMessage.setColorID(TextUtils.isEmpty(colorId) ? null : colorId);
            // optInt returns 0 when texture_id is absent or not a number.
            doodleMessage.setTextureID(jsonObject.optInt("texture_id"));

            JSONArray drAry = jsonObject.getJSONArray("doodles");
            ArrayList<DoodleFragment> dfList = new ArrayList<DoodleFragment>();
            // isNull is true both past the end and for an explicit JSON null, so a null entry ends
            // the list early.
            for (int i = 0; !drAry.isNull(i); i++) {
                List<PointF> pList = new ArrayList<PointF>();
                DoodleFragment df = new DoodleFragment();
                JSONArray ary = drAry.getJSONArray(i);
                for (int j = 0; !ary.isNull(j); j++) {
                    JSONArray p = ary.getJSONArray(j);
                    float x = (float) p.getDouble(0);
                    float y = (float) p.getDouble(1);

                    pList.add(new PointF(x, y));
                }

                df.setPoints(pList);
                dfList.add(df);
            }

            doodleMessage.setDoodles(dfList);
        } catch (JSONException e) {
            AppLogger.error(TAG, "Cann't decode old doodle struct. " +
                                 e.toString());
            doodleMessage = null;
        }

        return doodleMessage;
    }

    public static void recycleMessage(DoodleMessage message) {
    }

    /**
     * A position at or past the palette length logs an error and falls back to the first color.
     * Example: 15 returns "c4ff30".
     */
    public static String getColorHex(int position) {
        String hexColor;

        String[] hexColors = ColorUtils.HEX_COLORS;
        if (position >= hexColors.length) {
            AppLogger.error(TAG, "Color id out of bounds.");
            hexColor = hexColors[0];
        } else {
            hexColor = hexColors[position];
        }

        return hexColor;
    }

    public static int encodeTextureId(int textureNumber) {
        // Example: texture number 3 becomes id 20003.
        return 20000 + textureNumber;
    }

    public static String getTexturePath(int textureId) {
        // Example: id 20003 gives number 3, which matches TEXTURE004_JPG. A number that no texture
        // has, such as 1, falls back to texture001.jpg.
        int textureNumber = textureId - 20000;
        ArrayList<TextureSet> textureSets = ParticleTextures.getJpgTextureSets();

        for (int i = 0; i < textureSets.size(); i++) {
            TextureSet ts = textureSets.get(i);
            ArrayList<Texture> textures = ts.getTextures();

            for (int j = 0; j < textures.size(); j++) {
                Texture t = textures.get(j);

                int id = t.getId();
                if (textureNumber == id)
                    return t.getPath();
            }
        }

        return ParticleTextures.TEXTURE001_JPG;
    }

    /**
     * The arguments arrive as height then width and are passed on as width then height. The scale
     * is the display density and the brush size is fixed at 8.0.
     */
    public static Bitmap renderPreview(DoodleMessage entity, Context context, int height, int width) {
        DisplayMetrics dm = context.getApplicationContext().getResources()
                                         .getDisplayMetrics();

        final String colorId = entity.getColorID(); // 色盘编号
        final int textureId = entity.getTextureID(); // 渐变纹理编号
        Bitmap bmp = null;
        if (colorId != null) {
            float[] rgba = new float[4];
            ColorUtils.parseHexColor(rgba, colorId);
            // Color branch: the mask image is passed as the texture, with no separate mask path
            // and opcode 0.
            bmp = renderDoodles(rgba, MASK_PATH, null, 0,
                    entity, width, height, dm.density, 8.0f);
        } else {
            String texturePath = getTexturePath(textureId);
            // Texture branch: no rgba, the gradient image as the texture, the mask as the second
            // path, and opcode 2.
            bmp = renderDoodles(null, texturePath, DEFAULT_MASK_PATH, 2,
                    entity, width, height, dm.density, 8.0f);
        }

        return bmp;
    }

    public static Bitmap renderDoodles(float[] rgba, String texturePath, String maskPath, int textureOpcode,
                      DoodleMessage doodleMessage, int width, int height,
                      float scale, float size) {
        Bitmap bmp = null;

        // 获取到所有的涂鸦碎片，最多渲染128个
        ArrayList<DoodleFragment> dfList = doodleMessage.getDoodles();
        // Caps the number of fragments at 128. Any later fragments are not drawn.
        int dfCount = dfList.size() > 128 ? 128 : dfList.size();
        float[][][] dfArray = new float[dfCount][][];
        for (int i = 0; i < dfCount; i++) {
            DoodleFragment doodle = dfList.get(i);
            List<PointF> pointList = doodle.getPoints();
            int pCount = pointList.size();
            // Row 0 holds the x values and row 1 the y values, with one column per point.
            float[][] AryPoint = new float[2][pCount];
            for (int j = 0; j < pCount; j++) {
                PointF point = pointList.get(j);
                // 将PointF里的标准尺寸转换为Canvas的绘图尺寸
                float x = DoodleMessageUtils.multiply(width, point.x);
                // Both axes are scaled by width, so the shape keeps its aspect, and y is measured
                // up from the bottom edge. Example: width 400, height 600 and point (0.5, 0.25)
                // give x 200 and y 600 - 100 = 500.
                float y = height - DoodleMessageUtils.multiply(width, point.y);
                AryPoint[0][j] = x;
                AryPoint[1][j] = y;
            }
            dfArray[i] = AryPoint;
        }
        // rgba is null on the texture branch and maskPath is null on the color branch.
        bmp = RenderJni.nOffScreenDrawDoodle(
                rgba,
                texturePath,
                maskPath,
                textureOpcode,
                dfArray,
                width,
                height,
                scale,
                size);

        return bmp;
    }
}
