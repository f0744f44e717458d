/*
 * Image-loader listener that carries each finished group-avatar piece back into GroupAvatarManager
 * by starting a PieceLoadTask with the URL, drawable and extra key map.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ExtraKeyImageLoadingListener;

import java.util.Map;

class GroupAvatarPieceLoadListener extends ExtraKeyImageLoadingListener {
   final GroupAvatarManager manager;

    GroupAvatarPieceLoadListener(GroupAvatarManager groupAvatarManager) {
        manager = groupAvatarManager;

    }

    public void onLoadingComplete(String s, View view, BaseBitmapDrawable basebitmapdrawable)
    {
        super.onLoadingComplete(s, view, basebitmapdrawable);
    }

    public void onLoadingCompleteWithExtraKey(String s, View view, BaseBitmapDrawable basebitmapdrawable, Map map)
    {
        super.onLoadingCompleteWithExtraKey(s, view, basebitmapdrawable, map);
        // The empty parameter array is never read. PieceLoadTask uses only the values given to its
        // constructor.
        manager.new PieceLoadTask(s, view, basebitmapdrawable, map).execute(new String[0]);
    }
}
