/*
 * Click listener that closes the ProtocolActivity it was built with by calling finish().
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.ProtocolActivity;

public class ProtocolCloseClickListener implements View.OnClickListener {
    final ProtocolActivity activity;

    public ProtocolCloseClickListener(ProtocolActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
