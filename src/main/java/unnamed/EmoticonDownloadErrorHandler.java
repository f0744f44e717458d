/*
 * Volley error listener tied to an emoticon download task; a VolleyError passed to it is received
 * and nothing further happens.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class EmoticonDownloadErrorHandler implements Response.ErrorListener {
    final EmoticonDownloadTask task;

    EmoticonDownloadErrorHandler(EmoticonDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
