package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class DismissClickListener2 implements View.OnClickListener {
    final ChatSettingsActivity activity;

    public DismissClickListener2(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup window must already exist when this is clicked.
        ChatSettingsActivity.getPopupWindow(activity).dismiss();
    }
}
