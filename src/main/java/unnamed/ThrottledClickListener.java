/*
 * Click listener that passes a click on to onThrottledClick only if at least 500 ms have passed
 * since the last click it passed on. Clicks in between are dropped and do not restart the wait.
 */
package unnamed;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime >= 500) {
            lastClickTime = currentClickTime;
            onThrottledClick(v);
        }
    }
}
