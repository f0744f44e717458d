/*
 * Volley listener that casts each response to String and hands it to handleResponse; a response of
 * any other type throws ClassCastException.
 */
package unnamed;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener {
    final EmoticonDownloadTask task;

    StringResponseListener(EmoticonDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((String) response);
    }

    public void handleResponse(String response) {
    }
}
