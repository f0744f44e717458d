package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupLuckyColorActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Throttled Save handler for the group lucky color.
 */
public class SaveLuckyColorListener extends ThrottledClickListener {
    final ChangeGroupLuckyColorActivity activity;

    public SaveLuckyColorListener(ChangeGroupLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // The saving dialog is shown before the update request is sent.
        ChangeGroupLuckyColorActivity.showProgress(this.activity, ChangeGroupLuckyColorActivity.getContext(this.activity), R.string.settings_saving);
        AnalyticsUtil.onPageEnd("modifygroupcolor");
        Map<String, String> params = new HashMap<>();
        // The selected color id is sent as a decimal string under "lucky_color". For example, id 4
        // is sent as "4".
        params.put("lucky_color", Integer.toString(ChangeGroupLuckyColorActivity.getSelectedColor(this.activity)));
        IMGroupManager.instance().updateGroup(ChangeGroupLuckyColorActivity.getGroup(this.activity), null, params);
    }
}
