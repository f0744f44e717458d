package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoSetTrueClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoSetTrueClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    /**
     * Passes true to the gender selection.
     */
    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.selectGender(this.activity, true);
    }
}
