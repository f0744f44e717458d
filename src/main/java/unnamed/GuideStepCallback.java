package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.utils.UrlMatchUtils;

public class GuideStepCallback implements BroadcastChatInputBoard.GuideListener {
    final BroadcastChatActivity host;

    public GuideStepCallback(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public boolean shouldInterceptEffect() {
        boolean intercepted = false;
        if (ToggleSettings.isOption2()) {
            BroadcastChatActivity.refreshInputBar(this.host);
            BroadcastChatActivity.applyKeyboardOffset(this.host, R.drawable.guide_doodle);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(13);
            BroadcastChatActivity.applyLayoutParams(this.host, layoutParams);
            BroadcastChatActivity.refreshDisplay(this.host);
            ToggleSettings.clearOption2();
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    public void onGuideShown() {
        int guideStep = ToggleSettings.getOption4Value();
        if (guideStep == 1) {
            BroadcastChatActivity.resetInputBar(this.host);
            BroadcastChatActivity.applyBoardOffset(this.host, R.drawable.guide_select_random_text_animator);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(12);
            layoutParams.setMargins(
                    (int) TypedValue.applyDimension(1, 40.0F, this.host.getResources().getDisplayMetrics()), 0, 0,
                    (int) TypedValue.applyDimension(1, 240.0F, this.host.getResources().getDisplayMetrics()));
            BroadcastChatActivity.applyBoardLayout(this.host, layoutParams);
            BroadcastChatActivity.resetDisplay(this.host);
            guideStep--;
            ToggleSettings.setOption4Value(guideStep);
        } else if (guideStep == 2) {
            guideStep--;
            ToggleSettings.setOption4Value(guideStep);
        }
    }

    @Override
    public boolean shouldInterceptSend() {
        boolean intercepted = false;
        if (ToggleSettings.isOption5()) {
            String currentText = BroadcastChatActivity.getInputBoard(this.host).getInputBar().getEditContainer().getText().toString();
            if (TextUtils.isEmpty(currentText) || (!UrlMatchUtils.containsUrl(currentText) && currentText.length() <= 174)) {
                BroadcastChatActivity.restoreInputBar(this.host);
                BroadcastChatActivity.applyInputOffset(this.host, R.drawable.guide_select_text_animator);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(11);
                layoutParams.addRule(12);
                int leftMargin = 0;
                int rightMargin = (int) TypedValue.applyDimension(1, 60.0F, this.host.getResources().getDisplayMetrics());
                int topMargin = 0;
                int bottomMargin = (int) TypedValue.applyDimension(1, 45.0F, this.host.getResources().getDisplayMetrics());
                String currentState = BroadcastChatActivity.getInputBoard(this.host).getInputBar().getCurrentState().toString();
                if (BroadcastChatInputBar.BarState.EMOTICON.toString().equals(currentState)
                        || BroadcastChatInputBar.BarState.EFFECTS.toString().equals(currentState)) {
                    bottomMargin += KeyboardHeightStore.getKeyboardHeight();
                }
                layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                BroadcastChatActivity.applyInputLayout(this.host, layoutParams);
                BroadcastChatActivity.restoreDisplay(this.host);
                ToggleSettings.clearOption5();
                intercepted = true;
            }
        }
        return intercepted;
    }
}
