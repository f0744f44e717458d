/*
 * Static view helpers: blocking long-click selection, decoding a file or URL into an ImageView,
 * building tiled, gender-based, rounded pressed-state and filled drawables, and tinting an
 * EditText cursor by reflection on TextView internals.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;

public final class ViewUtils {

    private static final String LOG_TAG = ViewUtils.class.getSimpleName();

    public static void disableLongClick(TextView tv) {
        tv.setLongClickable(false);
        tv.setCustomSelectionActionModeCallback(new NoSelectionActionModeCallback());
    }

    public static void loadFileInto(File file, ImageView view) {
        // A null file or view does nothing, and a missing file is only printed, leaving the view
        // unchanged.
        if (file == null || view == null) {
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Decodes at full size on the calling thread; if the data is not an image,
            // decodeStream returns null and the view's image is cleared.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            view.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 令imageview加载头像
     */
    public static void loadUrlInto(String imageUri, ImageView view) {
        // Loads asynchronously through ImageLoader; ImageAvatarLoadingListener receives the result
        // for the view.
        ImageLoader.getInstance().loadImage(imageUri,
                new ImageAvatarLoadingListener(view));

    }


    /**
     * The theme's profile bitmap is repeated on both axes to fill any bounds it is given.
     */
    public static Drawable createTiledDrawable(Context context, ThemeColor themeColor) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), themeColor.getProfileDrawable());
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);
        return drawable;
    }

    /**
     * 组件添加默认的背景
     */
    public static Drawable getGenderAvatarDrawable(Context context, int gender) {
        // Any value other than female, unknown ones included, gets the male drawable;
        // getGenderRegisterDrawable chooses the same way.
        int drawableId =
                gender == UserEntity.Gender.Female.getValue() ? R.drawable.female_normal : R.drawable.male_normal;
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * 注册界面的背景
     */
    public static Drawable getGenderRegisterDrawable(Context context, int gender) {
        int drawableId =
                gender == UserEntity.Gender.Female.getValue() ? R.drawable.register_female : R.drawable.register_male;
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * 添加背景色
     */
    public static Drawable createRoundedSelector(int color) {
        // The 25dp radius is converted with the system display metrics, not a context's; at
        // density 2 it is 50 pixels.
        int cornerRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25, Resources.getSystem()
                        .getDisplayMetrics());
        GradientDrawable pressedGd = new GradientDrawable();
        // Subtracting 0x22000000 lowers only the alpha byte, so 0xFF336699 becomes 0xDD336699. An
        // alpha below 0x22 wraps around, so 0x10336699 becomes 0xEE336699.
        pressedGd.setColor(color - 0x22000000);
        pressedGd.setCornerRadius(cornerRadius);
        GradientDrawable normalGd = new GradientDrawable();
        normalGd.setColor(color);
        normalGd.setCornerRadius(cornerRadius);
        StateListDrawable sd = new StateListDrawable();
        // The pressed entry comes first because a StateListDrawable uses the first entry whose
        // states match, and the empty set after it matches every state.
        sd.addState(new int[]{
                        android.R.attr.state_pressed}, pressedGd);
        sd.addState(new int[]{}, normalGd);
        return sd;
    }


    /**
     * 改变编辑框光标的颜色
     */
    public static void setCursorColor(EditText editText, int color) {
        // Reads TextView's private cursor resource and editor fields by name, tints two copies of
        // the cursor drawable with SRC_IN, and writes them into the editor's mCursorDrawable. If
        // any field is missing or of another type, the Throwable is swallowed and the cursor stays
        // as it was.
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawable and set a color filter
            Drawable drawable = editText.getContext().getResources().getDrawable(drawableResId);
            Drawable drawableCursor = editText.getContext().getResources().getDrawable(drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawableCursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawableCursor};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }


    /**
     * 给圆形组件填充背景色
     *
     * @param size  尺寸(dp)
     */
    public static void setCircleBackground(Context context, RoundImageView riv,
                                           int color, int size) {

        // size arrives in dp and is converted to pixels, so 40 at density 2 becomes 80.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, context.getResources().getDisplayMetrics());
        // A GradientDrawable's default shape is a rectangle; the state list has one entry, which
        // matches every state.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setSize(size, size);
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{}, gd);
        riv.setImageDrawable(sd);
    }

}
