package unnamed;

import com.android.volley.Response;

/**
 * Answer of the download statistics request of one EmoticonDownloadTask; it takes no action.
 */
class ResponseHandler2 implements Response.Listener<String> {
    final EmoticonDownloadTask task;

    ResponseHandler2(EmoticonDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {
    }
}
