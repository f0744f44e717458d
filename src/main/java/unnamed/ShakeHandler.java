/*
 * Handler that, for every message whatever its what code, refreshes the ShakeView's layout and
 * then places its views, in that order.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selravik.effects.animate.widget.ShakeView;

/**
* Shake animation view handler.
*/
public class ShakeHandler
    extends Handler
{
    final ShakeView view;


    public ShakeHandler(ShakeView view){
        this.view = view;
    }


    @Override
    public void handleMessage(Message msg) {
        ShakeView.refreshLayout(view);
        ShakeView.placeViews(view);
    }
}
