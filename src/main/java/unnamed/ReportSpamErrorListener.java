/*
 * Volley error callback for a spam report. It logs the error and, when a network response exists,
 * its status code and body. It then reports result code 4 to the SelectionCallback, passing the
 * body as the message, or "VolleyError" when there is no network response.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ReportSpamErrorListener implements Response.ErrorListener {

    final ReportSpamManager parent;

    final SelectionCallback callback;

    ReportSpamErrorListener(ReportSpamManager parent, SelectionCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "VolleyError";
        if (error != null) {
            AppLogger.errorAndSave(ReportSpamManager.TAG, Log.getStackTraceString(error));
            if (error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                // new String(byte[]) decodes with the platform default charset.
                msg = new String(error.networkResponse.data);
                AppLogger.error(ReportSpamManager.TAG, "statusCode: " + statusCode + "msg: " + msg);
            }
        }
        callback.onSelectedWithName(4, msg);
    }
}
