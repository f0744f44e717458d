package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply to one of the code screen's requests: the loading dialog closes, errcode 0 goes on with
 * the reply's data, anything else shows the server's msg (or the default text) as a red toast.
 */
public abstract class VerifyCodeStepCallback implements JsonCallback {
    final VerifyCodeActivity activity;

    VerifyCodeStepCallback(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    abstract void onVerified(JSONObject data) throws JSONException;

    @Override
    public void onSuccess(int id, JSONObject json) {
        activity.dismissLoadingDialog();
        try {
            if (json.getInt("errcode") == 0) {
                onVerified(json.optJSONObject("data"));
            } else {
                ToastUtils.showRedToast(VerifyCodeActivity.getContext(activity),
                        json.optString("msg", activity.getString(R.string.register_verify_code_error)));
            }
        } catch (JSONException e) {
            AppLogger.error(VerifyCodeActivity.getTag(), e.toString());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.dismissLoadingDialog();
        String msg = activity.getString(R.string.register_verify_code_error);
        try {
            msg = new JSONObject(errorMessage).getString("msg");
        } catch (JSONException | NullPointerException e) {
            AppLogger.error(VerifyCodeActivity.getTag(), String.valueOf(errorMessage));
        }
        ToastUtils.showRedToast(VerifyCodeActivity.getContext(activity), msg);
    }
}
