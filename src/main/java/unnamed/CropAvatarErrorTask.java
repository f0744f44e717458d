/*
 * After a failed cropped-avatar upload, shows the generic failure dialog and clears the stored
 * local avatar path, both in preferences and on the fragment's settings object.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

class CropAvatarErrorTask implements Runnable {

    final CropAvatarErrorListener owner;

    CropAvatarErrorTask(CropAvatarErrorListener owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.showSaveFailure(null);
        SettingEntity.saveDiskAvatar(null);
        owner.fragment.settingEntity.setDiskAvatar(null);
    }
}
