/*
 * UI-thread step that runs when the splash watchers are ready. It sets the login/register panel's
 * visibility from the channel-skip flag, then always tries auto-login.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.startup.activity.SplashActivity;

class SplashUpdateTask implements Runnable {

    final SplashStartListener owner;

    SplashUpdateTask(SplashStartListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SplashActivity.isChannelSkipped(owner.activity)) {
            // 检测应用更新
            new UpdateChecker(SplashActivity.getContext(owner.activity)).checkUpdateSilently();
            SplashActivity.getLoginRegisterLayout(owner.activity).setVisibility(View.VISIBLE);
        } else {// 渠道、机型不跳过的情况下 隐藏登录注册界面
            SplashActivity.getLoginRegisterLayout(owner.activity).setVisibility(View.GONE);
        }
        SplashActivity.invokeTryAutoLogin(owner.activity);
    }
}
