package unnamed;

import com.android.volley.Response;

/**
 * Answer of the download statistics request of one EmoticonDownloadTask; it takes no action.
 */
class EmoticonDownloadResponseHandler implements Response.Listener<String> {
    final EmoticonDownloadTask task;

    EmoticonDownloadResponseHandler(EmoticonDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {
    }
}
