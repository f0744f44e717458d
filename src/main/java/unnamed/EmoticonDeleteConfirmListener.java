/*
 * Confirms removal of a downloaded emoticon pack. It dismisses the dialog, posts the Emotion on
 * the EventBus, marks it not downloaded with timestamp 0, and deletes its folder under the storage
 * base path. It then shifts the saved group index, saves the row to the database and posts a load
 * request with event type -1.
 */
package unnamed;

import android.view.View;

import java.io.File;
import de.greenrobot.event.EventBus;

class EmoticonDeleteConfirmListener implements View.OnClickListener {

	final DeleteClickListener owner;
	final CommonDialog dialog;

	EmoticonDeleteConfirmListener(DeleteClickListener owner, CommonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.onPageEnd("rmexpression-package");
		dialog.dismiss();
		EventBus.getDefault().post(owner.owner.emotion);
		owner.owner.emotion.setDownloadState(0);
		owner.owner.emotion.setDownloadTs(0L);
		// 删除下载的表情
		String ZipDir = StoragePaths.getBasePath() + owner.owner.emotion.getId() + File.separator;
		File f = new File(ZipDir);
		FileUtils.deleteFolder(f);
		// The exists check after deleteFolder removes the directory itself if it is still there.
		if (f.exists()) {
			f.delete();
		}
		// 调整当前选中表情的序号
		owner.owner.adjustIndex(owner.owner.emotion.getIndex());
		EmotionDbManager.getInstance().updateEmotion(owner.owner.emotion);
		EmoticonManager.EmoticonLoadRequest event = new EmoticonManager.EmoticonLoadRequest();
		event.setEmoticonId(owner.owner.emotion.getId());
		event.setEventType(-1);
		EventBus.getDefault().post(event);
	}
}
