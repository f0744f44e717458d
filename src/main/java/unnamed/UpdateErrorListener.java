/*
 * Volley error callback for the update request. It closes the loading dialog if one is showing and
 * logs and saves the stack trace. When the server did reply, it also logs the status code and
 * body.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class UpdateErrorListener implements Response.ErrorListener {

    final UpdateChecker owner;

    UpdateErrorListener(UpdateChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        if (error != null) {
            AppLogger.errorAndSave(UpdateChecker.TAG, Log.getStackTraceString(error));
            if (error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                // The body bytes are decoded with the platform default charset.
                String msg = new String(error.networkResponse.data);
                AppLogger.error(UpdateChecker.TAG, "statusCode: " + statusCode + "msg: " + msg);
            }
        }
    }
}
