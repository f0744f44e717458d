/*
 * Supplies a doodle message's thumbnail bitmap during an image load. It parses the holder's
 * message JSON into the shared doodleMessage field, renders a preview and saves it to the bitmap
 * cache under the local message id. If parsing fails, it posts the error display to the UI thread
 * and returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.selravik.wheetalk.app.ApplicationContext;

class DoodlePreCreateProcessor implements CreateProcessor {
	final DoodleMessageHolder holder;
	final String path;
	final MessageEntity entity;

	DoodlePreCreateProcessor(DoodleMessageHolder holder,String path,MessageEntity entity) {
		this.holder = holder;
		this.path = path;
		this.entity = entity;
	}

	@Override
	public Object preCreate(String imageUri) {
		Bitmap bitmap = null;
		AppLogger.debug(DoodleMessageHolder.TAG5, "doodle path is " + path);
		holder.doodleMessage = DoodleMessageUtils.fromJson(holder.messageBody.getContent());
		if (holder.doodleMessage != null) {
			int width = ApplicationContext.getInstance().getResources()
					.getDisplayMetrics().widthPixels;
			// The preview is square at the screen width; a 1080 px wide screen gives a 1080 by
			// 1080 bitmap.
			int height = width;
			bitmap = DoodleMessageUtils.renderPreview(holder.doodleMessage,
					ApplicationContext.getInstance(), width, height);
			BitmapCacheHelper.saveBitmap(entity.getLocalMsgId() + "", bitmap, false);
		} else {
			holder.errorTip.post(new ShowDoodleErrorRunnable(this));
		}
		return bitmap;
	}
}
