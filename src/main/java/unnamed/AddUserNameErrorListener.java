/*
 * Volley error listener held for an AddUserNameActivity. onErrorResponse runs no statements, so
 * errors routed here change no screen state.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameErrorListener implements Response.ErrorListener {
    final AddUserNameActivity activity;

    public AddUserNameErrorListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
