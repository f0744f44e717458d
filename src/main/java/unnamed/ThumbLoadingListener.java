/*
 * Image-load listener for an effect message holder. On success it swaps the animator holder for
 * the loaded image and marks the holder stopped. On failure it hides the image and has the
 * animator holder show the effect with its text instead.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbLoadingListener extends SimpleImageLoadingListener {
    final EffectMessageHolder holder;
    final String url;

    ThumbLoadingListener(EffectMessageHolder holder, String s) {
        super();
        this.holder = holder;
        this.url = s;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        super.onLoadingComplete(imageUri, view, drawable);
        // Logs the bitmap size in KB by integer division, so 2,097,152 bytes logs 2048.
        AppLogger.debug(EffectMessageHolder.tag, "cache memory using " + (BitmapUtils.getBitmapByteCount(drawable.getBitmap()) / 1024));
        holder.stopped = true;
        holder.animatorHolder.setHolderVisibility(4);
        holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        super.onLoadingFailed(imageUri, view, reason);
        AppLogger.error(EffectMessageHolder.tag, "onLoadFailed " + holder.position + holder.effectText);
        holder.animatorHolder.setHolderVisibility(0);
        // Invisible, not gone, so the image keeps its space in the layout.
        holder.imageView.setVisibility(View.INVISIBLE);
        if(holder.animatorHolder != null) {
            // The view's measured height is passed, so the effect is drawn at the view's current
            // height.
            holder.animatorHolder.showEffectWithText(holder.effect, holder.effectText, holder.backgroundColor, this.url, holder.view.getMeasuredHeight(), false);
        }
    }
}
