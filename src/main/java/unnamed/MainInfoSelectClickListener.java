package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoSelectClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoSelectClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    /**
     * Hands the tap to the activity's option handler.
     */
    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.dismissConfirmDialog(this.activity);
    }
}
