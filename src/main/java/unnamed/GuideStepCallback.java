/*
 * Decides when BroadcastChatActivity shows one-time guide images over the input board. Each hook
 * checks a flag or countdown in ToggleSettings, hides the keyboard, sets the guide drawable and
 * its RelativeLayout position, and shows the guide. It then clears or decrements the setting so
 * the same guide does not come back. The two boolean hooks return true when a guide was shown,
 * which tells the caller its doodle or send action was intercepted.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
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
    public boolean interceptDoodle() {
        boolean intercepted = false;
        if (ToggleSettings.shouldShowDoodleGuide()) {
            InputMethodUtils.hideSoftInput(this.host);
            this.host.setGuideImage(R.drawable.guide_doodle);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 13 is RelativeLayout.CENTER_IN_PARENT, so the doodle guide is centred on screen.
            layoutParams.addRule(13);
            this.host.setGuideImageParams(layoutParams);
            this.host.showGuide();
            // The flag is cleared after the guide is shown, so the next doodle attempt goes
            // through without interception.
            ToggleSettings.clearDoodleGuide();
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    public void onEffectsShown() {
        // The value is a countdown. At 2 it only drops to 1 and no guide is shown; at 1 the guide
        // is shown and the value drops to 0; any other value does nothing. Starting from 2, the
        // guide therefore appears the second time the effects panel opens.
        int guideStep = ToggleSettings.getRandomTextAnimatorGuideCountdown();
        if (guideStep == 1) {
            InputMethodUtils.hideSoftInput(this.host);
            this.host.setGuideImage(R.drawable.guide_select_random_text_animator);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 12 is ALIGN_PARENT_BOTTOM. The dp margins are converted to pixels, so at a density
            // of 2.0 the 40 dp left margin becomes 80 px and the 240 dp bottom margin becomes 480
            // px.
            layoutParams.addRule(12);
            layoutParams.setMargins(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, this.host.getResources().getDisplayMetrics()), 0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, this.host.getResources().getDisplayMetrics()));
            this.host.setGuideImageParams(layoutParams);
            this.host.showGuide();
            guideStep--;
            ToggleSettings.setRandomTextAnimatorGuideCountdown(guideStep);
        } else if (guideStep == 2) {
            guideStep--;
            ToggleSettings.setRandomTextAnimatorGuideCountdown(guideStep);
        }
    }

    @Override
    public boolean interceptSend() {
        boolean intercepted = false;
        if (ToggleSettings.shouldShowTextAnimatorGuide()) {
            String currentText = BroadcastChatActivity.getInputBoard(this.host).getInputBar().getEditContainer().getText().toString();
            // The guide shows when the text is empty, or when it has no URL and is 174 characters
            // or fewer. Text with a URL, or 175 or more characters, is sent without the guide, and
            // the flag stays set for a later send.
            if (TextUtils.isEmpty(currentText) || (!UrlMatchUtils.containsUrl(currentText) && currentText.length() <= 174)) {
                InputMethodUtils.hideSoftInput(this.host);
                this.host.setGuideImage(R.drawable.guide_select_text_animator);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, anchoring the
                // guide to the bottom-right corner.
                layoutParams.addRule(11);
                layoutParams.addRule(12);
                int leftMargin = 0;
                int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, this.host.getResources().getDisplayMetrics());
                int topMargin = 0;
                int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, this.host.getResources().getDisplayMetrics());
                String currentState = BroadcastChatActivity.getInputBoard(this.host).getInputBar().getCurrentState().toString();
                // States are compared by their toString values. While the emoticon or effects
                // panel is open, the bottom margin is raised by the stored keyboard height. For
                // example, at density 3 the 45 dp margin gives 135 px, and with an 800 px keyboard
                // height it becomes 935 px.
                if (BroadcastChatInputBar.BarState.EMOTICON.toString().equals(currentState)
                        || BroadcastChatInputBar.BarState.EFFECTS.toString().equals(currentState)) {
                    bottomMargin += KeyboardHeightStore.getKeyboardHeight();
                }
                layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                this.host.setGuideImageParams(layoutParams);
                this.host.showGuide();
                ToggleSettings.clearTextAnimatorGuide();
                intercepted = true;
            }
        }
        return intercepted;
    }
}
