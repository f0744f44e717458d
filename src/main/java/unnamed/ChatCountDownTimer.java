/*
 * Drives the anonymity chat countdown. Each tick lowers the activity's remaining-seconds counter
 * and either expires the session or writes the formatted remaining time into the title.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatCountDownTimer extends AnonymityCountDownTimer {
        final ChatActivity activity;

        public ChatCountDownTimer(ChatActivity activity,long totalDuration, long interval) {
            super(totalDuration, interval);
            this.activity = activity;
        }

        @Override
        public void onTick(long ms) {
            ChatActivity.decrementCountdownSeconds(activity);
            // Using <= 0 means a counter that starts at 0 or below expires on the first tick
            // instead of showing a negative time.
            if (ChatActivity.getCountdownSeconds(activity) <= 0L) {
                ChatActivity.expireAnonymitySession(activity);
            } else {
                ChatActivity.getTitleText(activity).setText(DateTimeUtil.formatDuration(ChatActivity.getCountdownSeconds(activity)));
            }
        }

        @Override
        public void onFinish() {
            // Expiry can be reached here as well as from onTick when the counter hits zero.
            ChatActivity.expireAnonymitySession(activity);
        }
    }
