/*
 * Click on the swipe-next text of the main-info screen; like the layout listener, it calls
 * saveAndNext, giving a second tap target for the same step.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoSwipeNextTextClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoSwipeNextTextClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.saveAndNext(this.activity);
    }
}
