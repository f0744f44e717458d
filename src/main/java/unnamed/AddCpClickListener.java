package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.couple.activity.AddCPActivity;

public class AddCpClickListener extends ThrottledClickListener {
    final AddCPActivity activity;

    public AddCpClickListener(AddCPActivity addCPActivity) {
        this.activity = addCPActivity;
    }

    public void onThrottledClick(View v) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Example: three taps ten seconds apart give counts 1 and 2, which reload, then 3,
            // which shows the dialog because under 60000 ms have passed since the time stamped at
            // count 1.
            CpManager.getInstance().setAttemptCount(CpManager.getInstance().getAttemptCount() + 1);
            if (CpManager.getInstance().getAttemptCount() == 1) {
                CpManager.getInstance().setLastClickTime(System.currentTimeMillis());
                AddCPActivity.reloadCpList(activity);
            } else if (CpManager.getInstance().getAttemptCount() < 3) {
                AddCPActivity.reloadCpList(activity);
            } else if (System.currentTimeMillis() - CpManager.getInstance()
                    .getLastClickTime() < 60000) {
                activity.showLoadingDialog(R.string.cp_add_cp_loading_too_fast,
                        R.drawable.cp_add_cp_too_fast, false);
                AddCPActivity.getHandler(activity).sendEmptyMessageDelayed(3, 2500);
            } else {
                CpManager.getInstance().setAttemptCount(1);
                CpManager.getInstance().setLastClickTime(System.currentTimeMillis());
                AddCPActivity.reloadCpList(activity);
            }
        } else {
            ToastUtils.showGrayToastRes(activity, R.string.current_network_enable);
        }
    }

}
