package unnamed;

import com.android.volley.VolleyError;

/**
 * Error listener bound to one EmoticonDownloadTask; it takes no action.
 */
class ErrorResponseHandler implements HttpCallbacks.ErrorListener {
    final EmoticonDownloadTask task;

    ErrorResponseHandler(EmoticonDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
