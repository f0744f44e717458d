package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

/**
 * Shows the peer's loaded avatar on the chat settings screen and keeps it for the big avatar
 * popup to show while the full picture loads.
 */
public class ChatSettingsAvatarListener extends SimpleImageLoadingListener {
    final ChatSettingsActivity activity;

    public ChatSettingsAvatarListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        ChatSettingsActivity.setThumbDrawable(activity, loadedImage);
    }
}
