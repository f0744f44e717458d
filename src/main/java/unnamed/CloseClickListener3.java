package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.couple.activity.AddCPActivity;

public class CloseClickListener3 implements View.OnClickListener {

    final AddCPActivity activity;

    public CloseClickListener3(AddCPActivity addCPActivity) {
        this.activity = addCPActivity;
    }

    /**
     * Closes the add-CP screen by finishing its activity.
     */
    public void onClick(View v) {
        activity.finish();
    }

}
