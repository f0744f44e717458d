/*
 * Volley success callback for a spam report that parses the response as JSON and calls
 * onSelected(0) when errcode is 0. Otherwise it calls onSelectedWithName(4, …) with the raw
 * response, or with the exception text when parsing or reading errcode fails. A null response
 * triggers no callback at all.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ReportSpamResponseListener implements Response.Listener {

    final ReportSpamManager parent;

    final SelectionCallback callback;

    ReportSpamResponseListener(ReportSpamManager parent, SelectionCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                JSONObject d = new JSONObject(response);
                if (d.getInt("errcode") == 0) {
                    callback.onSelected(0);
                } else {
                    callback.onSelectedWithName(4, response);
                }
            } catch (Exception e) {
                callback.onSelectedWithName(4, e.toString());
                e.printStackTrace();
            }
        }
    }
}
