package unnamed;

import android.graphics.Bitmap;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.selravik.wheetalk.app.ApplicationContext;

/**
 * Parses the doodle JSON and renders the preview that is then saved to the cache path.
 */
class DoodleHolderPreCreateProcessor implements CreateProcessor {
    final DoodleMessageViewHolder owner;
    final String doodlePath;
    final MessageEntity entity;

    DoodleHolderPreCreateProcessor(DoodleMessageViewHolder doodleMessageViewHolder, String path, MessageEntity messageEntity) {
        owner = doodleMessageViewHolder;
        doodlePath = path;
        entity = messageEntity;
    }

    @Override
    public Object preCreate(String s) {
        AppLogger.debug(DoodleMessageViewHolder.TAG, "doodlepath is " + doodlePath);
        owner.doodleMessage = DoodleMessageUtils.fromJson(owner.textBody.getContent());
        Bitmap bitmap = null;
        if (owner.doodleMessage != null) {
            // The preview is square at screen width. Example: a 1080 px wide screen gives
            // 1080x1080.
            int width = ApplicationContext.getInstance().getResources().getDisplayMetrics().widthPixels;
            bitmap = DoodleMessageUtils.renderPreview(owner.doodleMessage, ApplicationContext.getInstance(), width, width);
            BitmapCacheHelper.saveBitmap(entity.getLocalMsgId() + "", bitmap, owner.message.getBulkId() > 0);
        } else {
            // If parsing fails, it returns null and the error tip is shown on the main thread.
            owner.errorTip.post(new DoodleErrorRunnable(this));
        }
        return bitmap;
    }
}
