/*
 * Shows one-time input guides over the chat screen for the input fragment. Both guides follow the
 * same sequence: hide the soft keyboard, set the guide image, build bottom-aligned layout params
 * with margins converted from dp to pixels, apply them, and show the guide. Progress on each guide
 * is persisted in ToggleSettings, so a guide that has been shown is not shown again.
 * onTextInputGuide reports through its return value whether it showed the guide.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.utils.UrlMatchUtils;

public class ChatInputGuideCallback implements ChatInputFragment.InputGuideListener {
    final ChatActivity activity;

    public ChatInputGuideCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRandomGuide() {
        // The random text animator guide countdown counts down. At 2 a call only lowers it to 1.
        // At 1 the guide shows and it drops to 0. Any other value does nothing, so the guide appears on the second call.
        int guideCount = ToggleSettings.getRandomTextAnimatorGuideCountdown();
        if (guideCount == 1) {
            InputMethodUtils.hideSoftInput(activity);
            activity.setGuideImage(R.drawable.guide_select_random_text_animator);
            // Wrap-content params aligned to the parent's bottom; the dp margins scale with
            // density. For example, at density 2.0, 40dp left becomes 80 px and 240dp bottom
            // becomes 480 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                            activity.getResources().getDisplayMetrics()), 0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics()));
            activity.setGuideImageParams(layoutParams);
            activity.showGuide();
            ToggleSettings.setRandomTextAnimatorGuideCountdown(--guideCount);
        } else if (guideCount == 2) {
            ToggleSettings.setRandomTextAnimatorGuideCountdown(--guideCount);
        }
    }

    @Override
    public boolean onTextInputGuide() {
        boolean guidShown = false;
        boolean shouldShowTextAnimatorGuide = ToggleSettings.shouldShowTextAnimatorGuide();
        if (shouldShowTextAnimatorGuide) {
            String inputText = ChatActivity.getInputFragment(activity).getEditText().getText().toString();
            // Text qualifies when it is empty, or when it has no URL and is at most 174
            // characters. For example, 175 plain characters fail, so no guide is shown and the
            // setting stays on for a later call.
            boolean inputValid = TextUtils.isEmpty(inputText) || (!UrlMatchUtils.containsUrl(inputText)
                    && inputText.length() <= 174);
            if (inputValid) {
                InputMethodUtils.hideSoftInput(activity);
                activity.setGuideImage(R.drawable.guide_select_text_animator);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The 60dp right margin and 45dp bottom margin place the guide at the bottom-right
                // corner.
                int horizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics());
                int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                        activity.getResources().getDisplayMetrics());
                // In input modes 3 and 5, the stored keyboard height is added to the bottom
                // margin. For example, at density 3.0, 45dp is 135 px, and with a keyboard height
                // of 800 the margin becomes 935 px.
                layoutParams.setMargins(0, 0, horizontalMargin,
                        ChatActivity.getInputFragment(activity).getInputMode() == 3 || ChatActivity.getInputFragment(activity).getInputMode() == 5 ?
                                verticalMargin + KeyboardHeightStore.getKeyboardHeight() : verticalMargin);
                activity.setGuideImageParams(layoutParams);
                activity.showGuide();
                // Touch is marked consumed and the text animator guide is cleared, only in the branch
                // where the guide is shown.
                ChatActivity.setTouchConsumed(activity,true);
                ToggleSettings.clearTextAnimatorGuide();
                guidShown = true;
            }
        }
        return guidShown;
    }
}
