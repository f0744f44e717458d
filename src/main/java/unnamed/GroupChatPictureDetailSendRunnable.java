package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;

/**
 * Sends an effect message with a file in the chat folder and re-enables the swipe-back gesture.
 */
public class GroupChatPictureDetailSendRunnable implements Runnable {
    final GroupChatActivity activity;
    final String pathSuffix;
    final String title;
    final String extra;
    final int type;
    final boolean showFlag;
    final int requestCode;

    public GroupChatPictureDetailSendRunnable(GroupChatActivity activity, String pathSuffix, String title, String extra, int type, boolean showFlag, int requestCode) {
        this.activity = activity;
        this.pathSuffix = pathSuffix;
        this.title = title;
        this.extra = extra;
        this.type = type;
        this.showFlag = showFlag;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        GroupChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(true);
        PictureDetailFragment.dismiss(GroupChatActivity.getPictureDetailFragment(this.activity));
        AnalyticsUtil.onPageEnd("tricky");
        // The file path is the chat folder path with pathSuffix appended. The other arguments are
        // passed through unchanged.
        GroupChatActivity.sendImageMessage(this.activity, GroupChatActivity.getStorageDir(this.activity) + this.pathSuffix, this.title, 2000, this.extra, this.type, this.showFlag, this.requestCode);
    }
}
