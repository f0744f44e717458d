package unnamed;

import android.view.View;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.message.SDcardException;

/**
 * The picture detail's "more" sheet: save the picture to the phone, or delete the message and
 * close the detail.
 */
class PictureMoreOptionListener implements View.OnClickListener {
    final PictureDetailFragment fragment;
    final MorePopupWindow dialog;
    final boolean delete;

    PictureMoreOptionListener(PictureDetailFragment fragment, MorePopupWindow dialog, boolean delete) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.delete = delete;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (!delete) {
            try {
                MessageHelper.saveBitmapToSdcard(fragment.bitmap, fragment.getActivity());
                ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.local_save_picture_success);
            } catch (SDcardException e) {
                ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.save_failed);
            }
            return;
        }
        try {
            if (fragment.messageEntity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                IMGroupMessageManager.instance().deleteMessageById(fragment.messageEntity.getId());
            } else {
                IMMessageManager.instance().deleteMessageById(fragment.messageEntity.getId());
            }
        } catch (DBInitialFailedException e) {
            AppLogger.logException(PictureDetailFragment.TAG, e);
        }
        fragment.onBackPressed();
    }
}
