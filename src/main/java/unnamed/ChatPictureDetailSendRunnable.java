/*
 * Sends an image chosen on the picture detail screen. Running it restores the swipe-back gesture,
 * dismisses the picture detail fragment, ends the analytics page, and sends an image message built
 * from the values captured at construction plus the chat's current anonymity flag.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatPictureDetailSendRunnable implements Runnable {
        final ChatActivity activity;
        final String suffix;
        final String title;
        final String hint;
        final int type;
        final boolean flag;
        final int count;

        public ChatPictureDetailSendRunnable(ChatActivity activity,String suffix,String title,String hint,int type,boolean flag,int count) {
            this.activity = activity;
            this.suffix = suffix;
            this.title = title;
            this.hint = hint;
            this.type = type;
            this.flag = flag;
            this.count = count;
        }

        @Override
        public void run() {
            ChatActivity.getSwipeBackLayout(activity).setEnableGesture(true);
            PictureDetailFragment.dismiss(ChatActivity.getPictureDetailFragment(activity));
            AnalyticsUtil.onPageEnd("tricky");
            // The path is plain concatenation of the activity's name sort key and suffix, so
            // suffix must supply any separator; 2000 is passed unchanged.
            ChatActivity.sendImageMessage(activity, ChatActivity.getNameSortKey(activity) + suffix, title, 2000, hint, type, flag, count, ChatActivity.isAnonymityChat(activity));
        }
    }
