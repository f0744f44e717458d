/*
 * UI-thread task run after EffectSaveCallback writes the temporary JPEG. It shows a toast, copies
 * the file into the save directory under a timestamp name, scans the copy, and sends message 3
 * with that name to the handler.
 */
package unnamed;

import android.os.Message;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SendPictureTask implements Runnable {
	final EffectSaveCallback parent;
	
	SendPictureTask(EffectSaveCallback c) {
		parent = c;
	}

	@Override
	public void run() {
		PreviewPictureActivity.showToast(parent.activity, parent.activity, R.string.send_to_multiusers);
        Date nowTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names follow the yyyyMMddHHmmss pattern, so two sends within the same second produce the
        // same name.
        String filename = simpleDateFormat.format(nowTime) + ".jpeg";
        FileUtils.copyFile(PathConstants.TMP_PICTURE_PATH,
               StoragePaths.getSaveDir(), filename);
        MediaScanner.scan(new File(StoragePaths.getSaveDir(), filename).getPath());
        Message msg = new Message();
        msg.what = 3;
        msg.obj = filename;
        PreviewPictureActivity.getHandler(parent.activity).sendMessage(msg);
	}
}
