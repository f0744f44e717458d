/*
 * Decides whether to start the core service from outside while the app process is not running,
 * using limits fetched from the server and kept in AppPreferences. fetchWakeUpConfig requests the
 * config at most once per thirty minutes after the last successful parse, and parseWakeUpConfig
 * stores its four values. checkAndWakeUp then applies them in order: the enabled flag, a minimum
 * interval since the last start, and a start count that resets after a restore window. Every
 * return path stops the push service.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushService;
import com.prirara.msg.boot.CoreService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeUpHelper {

    //APP是否正常运行
    public static void checkAndWakeUp(Context context) {
        //APP正在运行,停止服务,直接返回
        if (isAppRunning(context)) {
            stopPushService(context);
            return;
        }
        //是否允许外拉
        int isStartUp = AppPreferences.getIsStartUp();
        // Only the value 1 enables starts; a missing field, parsed as 0, disables them.
        if (isStartUp != 1) {
            stopPushService(context);
            return;
        }
        //外拉时间间隔
        long startUpInterval = AppPreferences.getStartUpInterval();
        //最后一次外拉时间
        long startupLastTs = AppPreferences.getStartupLastTs();
        //当前时间
        long current = System.currentTimeMillis();
        // The configured intervals are compared against millisecond differences, so they are read
        // as milliseconds.
        if (current - startupLastTs < startUpInterval) {
            stopPushService(context);
            return;
        }
        //外拉次数限制的恢复时间
        long restoreStartUpCountInterval = AppPreferences.getRestoreStartUpCountInterval();
        //外拉第一次时的时间
        long startUpFirstTime = AppPreferences.getStartupFirstTs();
        // The window is measured from the first start of the current round, not from the last
        // start, so the counter resets once that much time has passed.
        if (current - startUpFirstTime >= restoreStartUpCountInterval) {
            //经过一次启动次数限制恢复时间,需要将次数计数器置为0,开始新的计数
            AppPreferences.setStartupMaxCount(0);
        }
        //获取外拉次数计数器
        int startupMaxCount = AppPreferences.getStartupMaxCount();
        //外拉次数
        int startUpNum = AppPreferences.getStartUpCount();
        //当前外拉已经达到最大次数
        if (startupMaxCount >= startUpNum) {
            // The stored counter is checked against the configured limit. With a limit of 3,
            // starts happen at counts 0, 1 and 2, and the fourth call returns here; a limit of 0
            // blocks every start.
            stopPushService(context);
            return;
        }
        //外拉第一次更新外拉第一次时间
        if (startupMaxCount == 0) {
            // The first start of a round stamps the window origin used by the reset check above.
            AppPreferences.setStartupFirstTs(System.currentTimeMillis());
        }
        //外拉
        Intent intent = new Intent();
        String action = intent.getAction();
        startCoreService(context, action);
        //更新计数和外拉最后一次时间
        startupMaxCount++;
        // The counter and last-start time are saved after the service start, so the next call is
        // held back by the interval check.
        AppPreferences.setStartupMaxCount(startupMaxCount);
        AppPreferences.setStartupLastTs(current);
        stopPushService(context);
    }

    private static void startCoreService(Context context, String action) {
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    private static void stopPushService(Context context) {
        Intent serviceIntent = new Intent(context, PushService.class);
        context.stopService(serviceIntent);
    }

    public static void fetchWakeUpConfig(Context context) {
        //获取唤醒配置最后一次时间
        long startupReqTs = AppPreferences.getStartupReqTs();
        //当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // Thirty minutes, 1,800,000 ms, since the last successful parse; failed requests leave the
        // timestamp where it was.
        if (currentTimeMillis - startupReqTs >= 30 * 60 * 1000) {
            //请求获取唤醒配置
            Map<String, String> params = new HashMap<>();
            params.put("access_token", AccountManager.getInstance().getAccessToken());
            String url = AppContextHolder.getBaseUrl() + "/common/wake_up_config.json";
            HttpManager.getInstance(context).sendRequest(url, params,
                    new WakeUpConfigListener(),
                    new WakeUpErrorListener());
        }

    }

    static void parseWakeUpConfig(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing errcode reads as 0 and is treated as success.
            int errCode = json.optInt("errcode");
            // Only errcode 0 updates the request timestamp. This happens even when data is absent,
            // which still delays the next fetch by thirty minutes.
            if (errCode == 0) {
                JSONObject jsonObject = json.optJSONObject("data");
                // Missing numeric fields read as 0; for example, a missing start_up_count stores a
                // limit of 0, which blocks all starts.
                if(jsonObject != null){
                    int is_start_up = jsonObject.optInt("is_start_up");
                    AppPreferences.setIsStartUp(is_start_up);
                    long start_up_interval = jsonObject.optLong("start_up_interval");
                    AppPreferences.setStartUpInterval(start_up_interval);
                    int start_up_count = jsonObject.optInt("start_up_count");
                    AppPreferences.setStartUpCount(start_up_count);
                    long restore_start_up_count_interval = jsonObject.optLong(
                            "restore_start_up_count_interval");
                    AppPreferences.setRestoreStartUpCountInterval(restore_start_up_count_interval);
                }
                //更新请求最后一次时间
                AppPreferences.setStartupReqTs(System.currentTimeMillis());
            }
        } catch (JSONException e) {
            // On malformed JSON nothing is stored and the request timestamp stays put, so the next
            // fetch retries.
            e.printStackTrace();
        }
    }

    public static boolean isAppRunning(Context context) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (int i = 0; i < list.size(); i++) {
            // Requires an exact process-name match, so processes whose names differ from this
            // string do not count; the loop stops at the first match.
            if (list.get(i).processName.equals("com.selravik.wheetalk")) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

}
