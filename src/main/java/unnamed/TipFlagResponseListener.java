/*
 * Turns the tip-flag reply into one EventBus event: need_show 1 posts GET_CP_TIP_FLAG_SHOW, 0
 * posts GET_CP_TIP_FLAG_NOT_SHOW, and anything else ends in GET_CP_TIP_FLAG_FAIL.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

class TipFlagResponseListener
        implements Response.Listener {
    final CpManager manager;

    TipFlagResponseListener(CpManager cpManager) {
        manager = cpManager;
    }

    public void onResponse(Object response) {
        handleTipFlagResponse((String) response);
    }

    public void handleTipFlagResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.getInt("errcode");
            if (errCode == 0) {
                // optJSONObject gives null for a missing or non-object data field, which falls
                // through to the FAIL default instead of throwing.
                JSONObject data = json.optJSONObject("data");
                CpResultType type = CpResultType.GET_CP_TIP_FLAG_FAIL;
                if (data != null) {
                    // getInt throws when need_show is absent, which the catch turns into the same
                    // FAIL event via notifyFailure; a value such as 2 posts FAIL directly.
                    int flag = data.getInt("need_show");
                    if (flag == 1) { // need show to user
                        type = CpResultType.GET_CP_TIP_FLAG_SHOW;
                    } else if (flag == 0) { // not need to show recommend user
                        type = CpResultType.GET_CP_TIP_FLAG_NOT_SHOW;
                    }
                }
                EventBus.getDefault().post(type);
            } else { // fail
                manager.notifyFailure(true);
            }
        } catch (Exception e) {
            manager.notifyFailure(true);
            AppLogger.error(CpManager.TAG, e.toString());
        }
    }

}
