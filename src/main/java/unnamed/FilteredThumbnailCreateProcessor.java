package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.process.CreateProcessor;

/**
 * Like VideoMessageThumbnailCreateProcessor, but uses the holder's filterType as read when preCreate runs,
 * not when the processor was built. Returns null when no frame is extracted.
 */
class FilteredThumbnailCreateProcessor implements CreateProcessor {
    final VideoMessageView videoView;
    final String filePath;
    final MessageEntity entity;

    FilteredThumbnailCreateProcessor(VideoMessageView videoMessageView, String path, MessageEntity entity) {
        this.videoView = videoMessageView;
        this.filePath = path;
        this.entity = entity;
    }

    @Override
    public Object preCreate(String key) {
        AppLogger.debug(VideoMessageView.TAG14, "preCreate " + filePath);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            bitmap = BitmapCacheHelper.applyFilter(bitmap, videoView.filterType);
            BitmapCacheHelper.saveBitmap("" + entity.getLocalMsgId(), bitmap, entity.getBulkId() > 0);
        }
        return bitmap;
    }
}
