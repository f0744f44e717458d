package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoBackClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoBackClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    /**
     * Back saves the main info and moves on; it does not finish the screen.
     */
    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.saveAndNext(this.activity);
    }
}
