/*
 * Sends captured content to the selected contacts off the UI thread. It first stores the main
 * names of up to 15 selected users as recent contacts, then branches on the choose type.
 * "type_midea" sends a recorded video or a captured picture depending on the camera type,
 * "type_audio" sends an audio file, and any other non-empty type sends text. Each payload comes
 * from the activity's intent extras, and message 3 goes to the handler after each send. A null or
 * empty choose type sends nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.video.lib.player.MediaEncoder;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendContentThread extends Thread {

  final ChooseContactsActivity activity;

  public SendContentThread(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // values() is a view of the selection map; copying it into a new ArrayList gives sortContacts
    // a list of its own to work on.
    Collection<UserEntity> contacts = ChooseContactsActivity.getSelectedUsers(activity).values();
    ArrayList<UserEntity> allContacts = new ArrayList<UserEntity>(contacts);
    activity.sortContacts(allContacts);
    List<UserEntity> sortedContacts = new ArrayList<UserEntity>();
    // With 15 or fewer selected, all are kept, and above 15 only the first 15 in sorted order are
    // kept.
    if (allContacts.size() > 15) {
      sortedContacts.addAll(allContacts.subList(0, 15));
    } else {
      sortedContacts.addAll(allContacts);
    }
    // The names are collected in a set, so they are stored without order; LoadContactsThread sorts
    // the recent contacts again after reading them.
    Set<String> recentFriends = new HashSet<String>();
    for (UserEntity member : sortedContacts) {
      recentFriends.add(member.getMainName());
    }
    HighChatPreferences.setRecentContact(AccountManager.getInstance().getUsername(), recentFriends);

    if (!TextUtils.isEmpty(ChooseContactsActivity.getChooseType(activity))) {
      if (ChooseContactsActivity.getChooseType(activity).equals("type_midea")) {

        boolean saveImageToLocal = AccountManager.getInstance().isPhotoVideoSave();
        // Camera type 0 takes the video branch; any other value is treated as a picture.
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
          String videoPath = activity.getIntent().getStringExtra("videoPath");
          // 视频录制完成之后的地址
          String sendVideoPath = videoPath;
          // With local saving on, a copy goes to the root storage directory under the same file
          // name.
          if (saveImageToLocal) {
            String toPath = StoragePaths.getRootDir();
            String fileName = FileUtils.getFileName(videoPath);
            toPath += fileName;
            if (HighChatPreferences.getPlaySoundMode() == 1) {
              // 去掉音频
              videoPath = videoPath.replace(".mp4", "_no_voice.mp4");
              MediaEncoder.removeMP4Sound(sendVideoPath, videoPath);
              toPath = toPath.replace(".mp4", "_no_voice.mp4");
            }
            FileUtils.copyFileAndScanMedia(activity, videoPath, toPath);
          }
          // Logs the original recorded path, which differs from the sent path in soundless mode.
          AppLogger.debug("", "video path :" + sendVideoPath);
          // The sent file is the soundless copy only when sound mode 1 applied inside the saving
          // branch; with local saving off, the original file with sound is sent.
          ChooseContactsActivity.sendVideo(activity, videoPath);
          ChooseContactsActivity.getHandler(activity).sendEmptyMessage(3);
          // Only the video branch sets the static sendInProgress flag, and it does so after
          // posting the handler message.
          ChooseContactsActivity.sendInProgress = true;
        } else {
          // The picture is always copied from the temp path into the save directory under a name
          // built from the current time as yyyyMMddHHmmss plus ".jpg", so two sends within the
          // same second get the same name.
          String bmpPath = StoragePaths.getSaveDir();
          Date date = new Date();
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
          String fileName = simpleDateFormat.format(date);
          fileName += ".jpg";
          FileUtils.copyFile(PathConstants.TMP_PICTURE_PATH, bmpPath, fileName);
          MediaScanner.scan(bmpPath + fileName);
          String picturePathName = bmpPath + fileName;
          // Local saving adds a second copy in the root directory with the same name.
          if (saveImageToLocal) {
            String newPicPath = StoragePaths.getRootDir();
            newPicPath += fileName;
            FileUtils.saveFileAndScan(activity, picturePathName, newPicPath);
          }
          // Gives -1 when the picture_size extra is absent.
          int pictureSize = activity.getIntent().getIntExtra("picture_size", -1);
          ChooseContactsActivity.sendImage(activity, picturePathName, pictureSize);
          ChooseContactsActivity.getHandler(activity).sendEmptyMessage(3);
        }
      } else if (ChooseContactsActivity.getChooseType(activity).equals("type_audio")) {
        String path = activity.getIntent().getStringExtra("file_path");
        String audioMd5 = activity.getIntent().getStringExtra("audio_md5");
        // The duration defaults to 0 when the AUDIO_DURATION extra is missing.
        int times = activity.getIntent().getIntExtra("AUDIO_DURATION", 0);
        ChooseContactsActivity.sendAudio(activity, path, times, audioMd5);
        ChooseContactsActivity.getHandler(activity).sendEmptyMessage(3);
      } else {
        // Any choose type other than the two above is sent as text; both boolean extras default to
        // false.
        String textContent = activity.getIntent().getStringExtra("text_content");
        String textMessageType = activity.getIntent().getStringExtra("text__message_type");
        String statisticsId = activity.getIntent().getStringExtra("text_statistics_id");
        boolean isNormalText = activity.getIntent().getBooleanExtra("is_normal_text", false);
        boolean isContainsUrl = activity.getIntent().getBooleanExtra("text_contains_url", false);
        ChooseContactsActivity.sendText(activity, textContent, textMessageType, statisticsId, isNormalText, isContainsUrl);
        ChooseContactsActivity.getHandler(activity).sendEmptyMessage(3);
      }
    }
  }
}
