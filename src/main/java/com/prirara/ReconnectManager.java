package com.prirara;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import de.greenrobot.event.EventBus;

/**
 * Singleton that restarts the connection after socket failures, disconnects and network changes,
 * and uses a wake-up alarm with growing intervals while the network is down.
 */
public class ReconnectManager extends ContextManager {

    private static final String TAG = ReconnectManager.class.getSimpleName();

    private ReconnectManager() {
    }

    // 网络状态改变
    private final int msgNetworkChanged = 1002;
    // 重连
    private final int msgReconnect = 1003;

    /**
     * 初始的重连时间间隔 (毫秒)
     */
    private final int initialReconnectInterval = 5000;
    /**
     * 重连时间间隔
     */
    private int reconnectInterval = initialReconnectInterval;
    /**
     * 如果不成功会以2的幂指数形式增加重连间隔
     */
    private final int reconnectBackoffFactor = 2;
    /**
     * 最大重连间隔 (毫秒)
     */
    private final int maxReconnectInterval = 60 * 1000;

    /**
     * 最大的重连次数 (3次)
     */
    private final int maxReconnectRetries = 3;
    /**
     * 最大三分钟
     */
    private final int maxReconnectDelay = 180 * 1000;

    /**
     * 定时重连消息
     */
    private PendingIntent reconnectIntent;

    /**
     * 处理网络状态改变和重连消息
     */
    private Handler handler = new ConnectivityHander(this, Looper.getMainLooper());

    /**
     * Receives the internal connectivity-change and scheduled-reconnect broadcasts that
     * registerReceivers subscribes to.
     */
    private BroadcastReceiver receiver = new ReconnectReceiver(this);

    /**
     * SUCCESS while receivers are registered; tryReconnect does nothing while the state is NONE.
     */
    private volatile ConnectState state = ConnectState.NONE;

    private static volatile ReconnectManager instance;

    public static ReconnectManager getInstance() {
        if (instance == null) {
            synchronized (ReconnectManager.class) {
                if (instance == null) {
                    instance = new ReconnectManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onStart() {

    }

    /**
     * Undoes registerReceivers and sets state back to NONE, which stops further reconnect
     * attempts.
     */
    @Override
    public void reset() {
        BootLog.w(TAG, "reset# ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (state == ConnectState.SUCCESS) {
            context.unregisterReceiver(receiver);
        }

        state = ConnectState.NONE;
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * Must run before any reconnect can happen, because this is the only place state becomes
     * SUCCESS.
     */
    public void registerReceivers() {
        BootLog.w(TAG, "onPrepared");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selravik.android.wms.action.RECONNECT_SCHEDULE");
        filter.addAction("com.selravik.android.wms.action.CONNECTIVITY_CHANGE_INTERNAL");

        context.registerReceiver(receiver, filter);

        state = ConnectState.SUCCESS;
    }

    /**
     * Reports whether the receivers are registered, not whether the socket is up.
     */
    public boolean isConnected() {
        return state == ConnectState.SUCCESS;
    }

    public void onEventMainThread(SocketState socketState) {
        BootLog.w(TAG, "onEventMainThread# SocketEvent " + socketState);
        switch (socketState) {
            // A good connection cancels any pending alarm and restarts the interval at 5000 ms.
            case CONNECT_SERVER_SUCCESS:
                cancelAlarm();
                resetReconnectInterval();
                break;
            case CONNECT_SERVER_FAILED:
            case SERVER_DISCONNECTED:
                // No reconnect is scheduled after being kicked out.
                if (!LoginManager.getInstance().isKickedOut()) {
                    scheduleReconnect();
                }
                break;
        }
    }

    public void onEventMainThread(LoginState loginState) {
        BootLog.w(TAG, "onEventMainThread# LoginEvent " + loginState);
        switch (loginState) {
            case LOGIN_SUCCESS:
                resetReconnectInterval();
                break;
            // Only an internal login failure retries; other login states are ignored here.
            case LOGIN_INTERNAL_FAILED:
                scheduleReconnect();
                break;
        }
    }

    /**
     * 判断是否正在连接服务器、请求地址服务器或登录中
     */
    private boolean isReconnecting() {

        SocketState socketState = CoreManager.getInstance().getState();
        LoginState loginState = LoginManager.getInstance().getState();

        return socketState.equals(SocketState.CONNECTING_SERVER) ||
                loginState.equals(LoginState.REQUESTING_SERVER_ADDRESS) ||
                loginState.equals(LoginState.LOGIN_ING);
    }

    /**
     * Debounces: a new request drops the pending one, so a burst of events gives one reconnect
     * 1500 ms after the last event.
     */
    private void scheduleReconnect() {
        if (handler != null) {
            handler.removeMessages(msgReconnect);
            handler.sendEmptyMessageDelayed(msgReconnect, 1500L);
        }
    }

    /**
     * 网络可用时按状态尝试重连，否则设置定时器稍后重连
     */
    final void tryReconnect() {
        BootLog.w(TAG, "tryReconnect#");
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {

            BootLog.w(TAG, "tryReconnect#网络不可用!! 定时器重连。。。");

            // The processing-login flag is cleared on both early-return paths below.
            LoginManager.getInstance().setProcessingLogin(false);

            // No alarm is set while a connect, address request or login is already under way.
            if (isReconnecting()) {
                BootLog.w(TAG, "tryReconnect#网络不可用!! 定时器重连。。。isReconnecting, return!!");
                return;
            }

            // The alarm uses the current interval and then grows it, so the first alarm comes
            // after 5000 ms and the next after 10000 ms.
            scheduleAlarm(reconnectInterval);
            // 增加重连间隔
            increaseReconnectInterval();
            return;
        }

        // Locked on the manager so concurrent calls run the checks and start the reconnect one at
        // a time.
        synchronized (this) {
            BootLog.w(TAG, "tryReconnect# network is available");

            boolean isLoginInfoValid = LoginManager.getInstance().hasValidLoginInfo();
            boolean isKickedOut = LoginManager.getInstance().isKickedOut();
            boolean isSocketConnect = CoreManager.getInstance().isConnecting();

            if (state == ConnectState.NONE ||
                    !isLoginInfoValid ||
                    isKickedOut ||
                    isSocketConnect) {
                BootLog.w(TAG, "tryReconnect# 无需启动重连程序, return!! isLoginInfoValid=" + isLoginInfoValid + ", isKickedOut=" + isKickedOut + ", isSocketConnect=:" + isSocketConnect + ", ReconnectEvent status=" + state);
                LoginManager.getInstance().setProcessingLogin(false);
                return;
            }


            boolean isLoginSucceeded = LoginManager.getInstance().isLoginSuccess();
            BootLog.w(TAG, "tryReconnect# isLoginSucceeded=" + isLoginSucceeded);

            // Only the socket is reconnected, and only when login has not succeeded; otherwise
            // nothing happens.
            if (!isLoginSucceeded) {
                BootLog.w(TAG, "tryReconnect# 正常重连，非定时器。。。");
                CoreManager.getInstance().reconnectDelayed();
            }
        }
    }

    /**
     * 定时器触发的重连
     */
    private void handleScheduledReconnect() {

        // 获取唤醒锁
        BootLog.w(TAG, "onScheduleReconnect# 定时任务触发");
        // A partial wake lock keeps the CPU running while the alarm-triggered reconnect starts;
        // finally releases it even if the call throws.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.prirara.msg.boot.ReconnectManager");
        wakeLock.acquire();

        try {
            // Above maxReconnectDelay (180000 ms), a full re-login is done instead of a socket
            // reconnect.
            if (reconnectInterval > maxReconnectDelay) {
                BootLog.w(TAG, "onScheduleReconnect# reLogin(秒) > 180");
                //重登录
                LoginManager.getInstance().reLogin();
            } else {
                BootLog.w(TAG, "onScheduleReconnect# reconnectToServerDelayed(秒) <= 180");
                CoreManager.getInstance().reconnectDelayed();
            }
        } finally {
            // 释放唤醒锁
            wakeLock.release();
        }
    }

    private void scheduleAlarm(int delay) {
        // The PendingIntent is built once and then reused, so cancelAlarm can match it.
        if (reconnectIntent == null) {
            Intent intent = new Intent("com.selravik.android.wms.action.RECONNECT_SCHEDULE");
            reconnectIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (reconnectIntent == null)
                return;
        }

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at a wall-clock time; setting it again with the same
        // PendingIntent replaces the earlier alarm.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, reconnectIntent);
    }

    /**
     * Does nothing if no alarm was ever scheduled.
     */
    private void cancelAlarm() {
        if (reconnectIntent != null) {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(reconnectIntent);
        }
    }

    /**
     * Doubles the interval, e.g. 5000 -> 10000 -> 20000; a value already at or above
     * maxReconnectInterval is set to that maximum.
     */
    private void increaseReconnectInterval() {
        if (reconnectInterval >= maxReconnectInterval) {
            reconnectInterval = maxReconnectInterval;
        } else
            reconnectInterval = Math.min(reconnectInterval * reconnectBackoffFactor, maxReconnectInterval);

        BootLog.w(TAG, "increaseReconnectInterval# 下次重连时间间隔(秒):" + reconnectInterval / 1000);
    }

    private void resetReconnectInterval() {
        BootLog.w(TAG, "reconnect#resetReconnectTime");
        reconnectInterval = initialReconnectInterval;
    }

    /**
     * 处理接收到的广播动作
     *
     * @param action
     */
    void onAction(String action) {
        // Any other action is ignored.
        if (action.equals("com.selravik.android.wms.action.CONNECTIVITY_CHANGE_INTERNAL")) {
            BootLog.w(TAG, "onAction# ACTION_CONNECTIVITY_CHANGE_INTERNAL 网络状态发生变化!!");
            scheduleNetworkReconnect();
        } else if (action.equals("com.selravik.android.wms.action.RECONNECT_SCHEDULE")) {
            BootLog.w(TAG, "onAction# 定时器周期发送重连尝试!!");
            handleScheduledReconnect();
        }
    }

    /**
     * Same debounce as scheduleReconnect but on its own message code, so network events and
     * reconnect requests do not cancel each other.
     */
    private void scheduleNetworkReconnect() {
        if (handler != null) {
            handler.removeMessages(msgNetworkChanged);
            handler.sendEmptyMessageDelayed(msgNetworkChanged, 1500L);
        }
    }

    final void onNetworkStateChanged(Context context) {
        BootLog.w(TAG, "onNetworkStateChanged#");
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // With no usable network, a socket still marked as connecting is torn down, and no
        // reconnect is scheduled here.
        if (networkInfo == null || !networkInfo.isAvailable()) {

            BootLog.w(TAG, "onNetworkStateChanged# networkInfo is null!");

            if (CoreManager.getInstance().isConnecting()) {
                BootLog.w(TAG, "onNetworkStateChanged# isSocketConnect is true! close socket manually!");
                CoreManager.getInstance().onServerDisconnected();
            } else {
                BootLog.w(TAG, "onNetworkStateChanged# isSocketConnect is false!");
            }
            return;
        }

        // The network type is only logged; any available network leads to scheduleReconnect.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            BootLog.w(TAG, "onNetworkStateChanged# network is TYPE_WIFI!");

        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            BootLog.w(TAG, "onNetworkStateChanged# network is TYPE_MOBILE!");
        } else {
            BootLog.w(TAG, "onNetworkStateChanged# network is " + networkInfo.getType());
        }
        scheduleReconnect();
    }
}
