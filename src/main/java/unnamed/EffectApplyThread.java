/*
 * Background thread that applies a LUT filter style to the preview. It frees the old filtered
 * bitmap and makes a fresh mutable ARGB_8888 copy of the background bitmap. It filters that copy
 * in place with the style's path, flags, scale and strength, then sends message 11 to the
 * activity's handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.selravik.image.core.EffectTool;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class EffectApplyThread extends Thread {
	final PreviewPictureActivity activity;
	final EffectStyleManager.StyleInfo style;
	
	public EffectApplyThread(PreviewPictureActivity a, EffectStyleManager.StyleInfo s) {
		super();
		activity = a;
		style = s;
	}

	@Override
	public void run() {
		BitmapUtils.recycleBitmap(PreviewPictureActivity.getDoodleBitmap(activity));
        // Copying keeps the background bitmap unfiltered, so each new style starts from the
        // original pixels instead of stacking on the previous filter.
        PreviewPictureActivity.setDoodleBitmap(activity, PreviewPictureActivity.getBackgroundBitmap(activity).copy(Bitmap.Config.ARGB_8888, true));
        EffectTool.applyLutFilter(PreviewPictureActivity.getDoodleBitmap(activity), style.path,
                style.isDefault, style.isNew, style.scale, style.strength);
        PreviewPictureActivity.getHandler(activity).sendEmptyMessage(11);
	}
}
