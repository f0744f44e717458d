/*
 * Builds a thumbnail from the local video file for self-destructing messages. It grabs a mini-kind
 * frame, applies filter type 0 and saves it under the message's local id. It returns null when no
 * frame can be extracted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.process.CreateProcessor;

class VideoMessageThumbnailCreateProcessor implements CreateProcessor {
    final VideoMessageView videoView;
    final String filePath;
    final MessageEntity entity;

    VideoMessageThumbnailCreateProcessor(VideoMessageView videoMessageView, String path, MessageEntity entity) {
        this.videoView = videoMessageView;
        this.filePath = path;
        this.entity = entity;
    }

    @Override
    public Object preCreate(String key) {
        AppLogger.debug(VideoMessageView.TAG14, "preCreate " + filePath);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            // Filter type 0 is fixed here, unlike the filtered variant, which reads the holder's
            // filter type.
            bitmap = BitmapCacheHelper.applyFilter(bitmap, 0);
            BitmapCacheHelper.saveBitmap("" + entity.getLocalMsgId(), bitmap, entity.getBulkId() > 0);
        }
        return bitmap;
    }
}
