package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.utils.UrlMatchUtils;

/**
 * Guide callbacks for the group chat input. Each guide shows only while its ToggleSettings flag or
 * counter allows, and showing it clears or lowers that state.
 */
public class GroupChatGuideCallback implements ChatInputFragment.InputGuideListener {
	final GroupChatActivity activity;

	public GroupChatGuideCallback(GroupChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRandomGuide() {
		// Step 1 shows the guide, step 2 only counts down to it.
		int stepTime = ToggleSettings.getRandomTextAnimatorGuideCountdown();
		// The counter steps down one per call. Starting at 2, the first call only sets 1; the
		// second shows the guide and sets 0, after which neither branch runs.
		if (stepTime == 1) {
			InputMethodUtils.hideSoftInput(activity);

			activity.setGuideImage(R.drawable.guide_select_random_text_animator);
			final RelativeLayout.LayoutParams dojoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			dojoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The margins are 40dp left and 240dp bottom, converted to pixels. At density 2.0 that
			// is 80px and 480px.
			dojoParams.setMargins((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40,
					activity.getResources().getDisplayMetrics()), 0, 0,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							240, activity.getResources().getDisplayMetrics()));
			activity.setGuideImageParams(dojoParams);
			activity.showGuide();
			ToggleSettings.setRandomTextAnimatorGuideCountdown(--stepTime);
		} else if (stepTime == 2) {
			ToggleSettings.setRandomTextAnimatorGuideCountdown(--stepTime);
		}
	}

	@Override
	public boolean onTextInputGuide() {
		if (ToggleSettings.shouldShowTextAnimatorGuide()) {
			String content = GroupChatActivity.getInputFragment(activity)
					.getEditText().getText().toString();
			// The guide shows for empty input or for non-URL text of at most 174 characters. A URL
			// or longer text returns false and leaves the text animator guide due for a later call.
			if (TextUtils.isEmpty(content)
					|| (!UrlMatchUtils.containsUrl(content) && content.length() <= 174)) {
				InputMethodUtils.hideSoftInput(activity);
				activity.setGuideImage(R.drawable.guide_select_text_animator);
				final RelativeLayout.LayoutParams dojoParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				dojoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				dojoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The bottom margin adds the stored keyboard height so the image sits above the
				// keyboard area. At density 3.0 with an 800px keyboard it is 135 + 800 = 935px.
				dojoParams.setMargins(0, 0, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 60, activity
								.getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								45, activity.getResources().getDisplayMetrics())
								+ KeyboardHeightStore.getKeyboardHeight());
				activity.setGuideImageParams(dojoParams);
				activity.showGuide();
				GroupChatActivity.setIgnoreTouch(activity, true);
				// The flag is cleared only on the shown path, so true is returned at most once per
				// set flag.
				ToggleSettings.clearTextAnimatorGuide();
				return true;
			}
		}
		return false;
	}
}
