/*
 * Acts as the error callback for the emoticon preview request. It does nothing, so a failed
 * request leaves the preview screen as it was, with no message.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;

public class PreviewErrorListener implements Response.ErrorListener {
    final EmoticonPreviewActivity activity;

    public PreviewErrorListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
