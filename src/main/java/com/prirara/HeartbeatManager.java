package com.prirara;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.prirara.msg.protobuf.Event;

/**
 * Sends a heartbeat right after login and then through a repeating wake-up alarm, and sends again
 * when the clock or timezone changes.
 */
public class HeartbeatManager extends ContextManager {

    private static volatile HeartbeatManager instance;

    public HeartbeatManager() {
    }

    public static final String TAG = HeartbeatManager.class.getSimpleName();

    long lastHeartbeatTime;
    private final String heartbeatAction = "com.selravik.android.wms.action.HeartbeatManager";

    private PendingIntent heartbeatIntent;

    /**
     * Set by startHeartbeat and cleared by reset; onTimeChanged sends only while this is true.
     */
    private boolean loginSuccess = false;

    long lastTimeCheck;


    private final BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver(this);

    public long getLastHeartbeatTime() {
        return lastHeartbeatTime;
    }

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void reset() {

        BootLog.w(TAG, "reset# ");

        // 不是登录状态，不发心跳包
        loginSuccess = false;

        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught here so that reset still reaches unregisterTimeReceiver.
        try {
            context.unregisterReceiver(heartbeatReceiver);
            cancelAlarm();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        unregisterTimeReceiver();
    }

    /**
     * Sends one heartbeat at once, then one every 180000 ms (3 minutes) through the alarm.
     */
    public void startHeartbeat() {
        loginSuccess = true;

        sendHeartBeatPacket();

        IntentFilter filter = new IntentFilter();
        filter.addAction(heartbeatAction);
        context.registerReceiver(heartbeatReceiver, filter);
        scheduleAlarm(180000);

        registerTimeReceiver();
    }

    public void onStop() {

    }

    /**
     * Only cancels the alarm; receivers stay registered and loginSuccess is left unchanged.
     */
    public void stopHeartbeat() {
        cancelAlarm();
    }

    /**
     * The alarm runs on wall-clock time, so after a clock change a heartbeat is sent at once and
     * the alarm restarts from the new time.
     */
    public void onTimeChanged() {

        BootLog.w(TAG, "onTimeChanged# isLoginSuccess:" + loginSuccess);

        if (loginSuccess) {
            sendHeartBeatPacket();
            cancelAlarm();
            scheduleAlarm(180000);
        }
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(timeChangeReceiver, filter);
    }

    private void unregisterTimeReceiver() {
        try {
            context.unregisterReceiver(timeChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAlarm() {
        if (heartbeatIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(heartbeatIntent);
        }
    }

    private void scheduleAlarm(int interval) {
        if (heartbeatIntent == null) {
            Intent intent = new Intent(heartbeatAction);
            // Flags 0 reuses a matching PendingIntent, so cancelAlarm cancels this same alarm.
            heartbeatIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            if (heartbeatIntent == null)
                return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system batch wake-ups, so beats can drift from the exact
        // interval.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, heartbeatIntent);
    }

    private BroadcastReceiver heartbeatReceiver = new HeartbeatReceiver(this);

    public void sendHeartBeatPacket() {
        BootLog.w(TAG, "sendHeartBeatPacket# ");
        // 获取唤醒锁
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock covers only the sendRequest call and is released in finally.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.prirara.msg.boot.HeartbeatManager");
        wakeLock.acquire();

        try {
            Event.HeartBeat heartBeat = Event.HeartBeat.newBuilder().build();
            CoreManager.getInstance().sendRequest(
                    heartBeat,
                    4,
                    769,
                    new HeartbeatCallback(this, 50000L));

        } finally {
            // 释放唤醒锁
            wakeLock.release();
        }
    }
}
