/*
 * Asks the server whether a newer app version exists and starts the upgrade. Three entry points
 * choose the flags: a timed check, a manual check and a silent check without a token.
 * requestUpdateInfo posts a signed request, then UpdateInfoListener writes the reply into this
 * object's fields and UpdateDialogTask reads them on the main thread, so these fields are state
 * shared with those classes. installOrDownloadApk opens the Play Store on the Google channel and
 * starts UpdateApkService otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.update.UpdateApkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateChecker {
    static final String TAG = UpdateChecker.class.getSimpleName();

    Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * Static and overwritten by each reply that succeeds, so the last download URL outlives this
     * checker instance.
     */
    public static String apkUrl = "";// 上次更新相关的信息
    /**
     * Refreshed from the installed version code before each request.
     */
    private int localVersion = 0;

    /**
     * Written by UpdateInfoListener only when errcode is 0. UpdateDialogTask compares needUpdate
     * and mustUpgrade with 1, so the defaults of 0 mean no dialog.
     */
    int serverVersion = 0;
    int needUpdate = 0;
    int mustUpgrade = 0;
    String caption = "";
    String description = "";

    /**
     * Set only when a manual check shows a loading dialog. UpdateDialogTask and
     * UpdateErrorListener dismiss it if it is still showing.
     */
    Dialog loadingDialog = null;

    /**
     * Each public entry point sets this before requesting, so it always reflects the latest call.
     */
    private boolean useAccessToken = true;

    /**
     * Requests only if more than 1000 * 3600 ms (one hour) have passed, so a check made 30 minutes
     * ago means a skip. The time is saved once the request is sent, not when a reply arrives.
     */
    public void checkUpdateDaily() {
        useAccessToken = true;

        long last = HighChatPreferences.getWheetalkUpdateTime();
        if (System.currentTimeMillis() - last > 1000 * 3600) {
            requestWithDialog(false, false, true);
            HighChatPreferences.setWheetalkUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * Shows a loading dialog, toasts when already up to date, and passes showDialogOnNewVersion
     * false, so an earlier "next time" choice does not hide the dialog.
     */
    public void checkUpdateManually() {
        useAccessToken = true;
        requestWithDialog(true, true, false);
    }

    /**
     * No token, no loading dialog and no toast. The dialog still honours the "next time"
     * preference.
     */
    public void checkUpdateSilently() {
        useAccessToken = false;
        requestWithDialog(false, false, true);
    }

    private void requestWithDialog(boolean toastIfLatest,
                                   boolean showLoading, boolean showDialogOnNewVersion) {
        if (showLoading) {
            loadingDialog = new Dialog(context, R.style.remindDialog);
            // The back key can close the loading dialog, but a touch outside it cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);

            // 加载布局文件
            LayoutInflater inflater = LayoutInflater.from(context);
            View loadingView = inflater.inflate(R.layout.dialog_loading, null);

            // 使自定义的dialog应用此布局文件中指定的style
            LinearLayout layout = loadingView.findViewById(R.id.dialog_view);
            TextView hint = loadingView.findViewById(R.id.textView);
            hint.setText(context.getString(R.string.checking_update));
            ImageView iv = loadingView.findViewById(R.id.loading_iv);
            // Assumes the loading_iv drawable is an AnimationDrawable. Starting it animates the
            // spinner.
            AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
            ad.start();

            // 设置布局
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

            loadingDialog.show();
        }
        // The request is sent whether or not a loading dialog was shown.
        requestUpdateInfo(toastIfLatest, showDialogOnNewVersion);
    }

    private void requestUpdateInfo(boolean toastIfLatest, boolean showDialogOnNewVersion) {
        try {
            localVersion = AppInfoUtils.getVersionCode(context);
            // The params list stays empty, so the URL carries only what appendSignedParams adds.
            // The token, when used, travels in the POST body instead.
            ArrayList<String> params = new ArrayList<>();
            StringBuilder builder = new StringBuilder(PathConstants.VERSIONS_JSON_URL + "?");
            String url = HttpManager.appendSignedParams(builder, params);
            Map<String, String> logDatas = new HashMap<>();
            if (useAccessToken) {
                logDatas.put("access_token", AccountManager.getInstance().getAccessToken());
            }

            HttpManager.getInstance(context).postParams(url, logDatas, new UpdateInfoListener(this,
                    url, showDialogOnNewVersion, toastIfLatest), new UpdateErrorListener(this));
        } catch (Exception e) {
            // Any failure while building or sending is only logged and saved, and then neither
            // listener runs.
            AppLogger.errorAndSave(TAG, e.toString());
        }

    }

    final void
    installOrDownloadApk() {
        // On non-Google channels the service starts only if it is not already running, so repeated
        // taps during a download neither restart it nor repeat the toast.
        if (ChannelChecker.isGoogle(AppContextHolder.getChannel())) {
            openMarket(context);
        } else {
            if (!ServiceUtils.isServiceRunning(context,
                    UpdateApkService.class.getName())) {
                ToastUtils.showGrayToastRes(context,R.string.already_download);
                Intent intent = new Intent(context, UpdateApkService.class);
                context.startService(intent);
            }
        }

    }

    public void openMarket(Context context) {
        // getLaunchIntentForPackage returns null when the Play Store is absent, so setComponent
        // throws. The catch then opens the web store page for this package instead.
        try {
            Intent marketIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.android.vending");
            marketIntent
                    .setComponent(new ComponentName("com.android.vending",
                            "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            marketIntent.setData(Uri.parse("market://details?id="
                    + context.getPackageName()));
            context.startActivity(marketIntent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName())));
        }
    }
}
