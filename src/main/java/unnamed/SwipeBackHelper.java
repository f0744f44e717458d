/*
 * Adds swipe-to-go-back to an activity. attach makes the window background transparent, inflates a
 * SwipeBackLayout and registers a listener that finishes the activity when a swipe completes;
 * onPostCreate then attaches that layout to the activity. attach must run before onPostCreate, and
 * findViewById returns null until attach has run.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.SwipeBackLayout;

public class SwipeBackHelper {

    Activity activity;

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void attach() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackListener(this));
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

}
