/*
 * Volley listener that parses the version reply into the owning UpdateChecker's fields and then
 * posts UpdateDialogTask to the main thread. It keeps the request URL for logging and the two
 * display flags that the dialog task reads.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.ApplicationContext;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateInfoListener implements Response.Listener  {

    final UpdateChecker owner;
    final String request;
    final boolean showDialogOnNewVersion;
    final boolean toastIfLatest;

    UpdateInfoListener(UpdateChecker owner, String request,
                               boolean showDialogOnNewVersion, boolean toastIfLatest) {
        super();
        this.owner = owner;
        this.request = request;
        this.showDialogOnNewVersion = showDialogOnNewVersion;
        this.toastIfLatest = toastIfLatest;
    }

    @Override
    public void onResponse(Object object) {
        // Expects the response to be a String holding JSON.
        parseUpdateInfo((String) object);
    }

    public void parseUpdateInfo(String response) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(response);
            int errcode = responseObject.getInt("errcode");
            // A nonzero errcode leaves the fields untouched and logs the reply with the URL. The
            // dialog task still runs on the existing values, which are 0 on a fresh checker, so it
            // reports no update.
            if (errcode == 0) {
                JSONObject data = responseObject.getJSONObject("data");
                owner.serverVersion = data.getInt("version");
                owner.needUpdate = data.getInt("need_update");
                owner.mustUpgrade = data.getInt("must_upgrade");
                owner.caption = data.getString("caption");
                owner.description = data.getString("description");
                // A missing key throws partway through, so earlier fields hold new values and
                // later ones keep old values. The JSONException branch still posts the dialog
                // task.
                UpdateChecker.apkUrl = data.getString("url");

            } else {
                AppLogger.errorAndSave(UpdateChecker.TAG, response + request);
            }
            ApplicationContext.getInstance().runOnMainThread(
                    new UpdateDialogTask(this));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicationContext.getInstance().runOnMainThread(
                    new UpdateDialogTask(this));
        }
    }

}
