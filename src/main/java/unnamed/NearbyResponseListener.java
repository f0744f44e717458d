/*
 * Volley success handler for the nearby request. It casts the body to String and parses it on an
 * AsyncTask, keeping the page number for that task.
 */
package unnamed;

import com.android.volley.Response;

class NearbyResponseListener implements Response.Listener {
    final NearbyRequestManager manager;
    final int page;

    NearbyResponseListener(NearbyRequestManager manager, int page) {
        this.manager = manager;
        this.page = page;
    }

    @Override
    public void onResponse(Object object) {
        parseNearbyResponse((String) object);
    }

    public void parseNearbyResponse(String strResult) {
        new ParseNearbyTask(this).execute(strResult);
    }

}
