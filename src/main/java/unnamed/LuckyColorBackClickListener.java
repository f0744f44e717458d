package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/**
 * Back on the lucky colour screen: closes it without saving.
 */
public class LuckyColorBackClickListener implements View.OnClickListener {
    final ChangeLuckyColorActivity activity;

    public LuckyColorBackClickListener(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
