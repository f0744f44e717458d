package com.prirara.msg.imservice.service.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.prirara.ExternalPushNotifier;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wms sdk事件广播接收器
 *
 */
public abstract class CoreNotificationReceiver extends WakefulBroadcastReceiver {

    private SdkLogger logger = LoggerRegistry.getLogger(CoreNotificationReceiver.class);

    private static final String TAG = CoreNotificationReceiver.class.getSimpleName();

    /**
     * Only intents whose action equals ExternalPushNotifier.EXTERNAL_PUSH_ACTION are handled; all
     * others are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        logger.error(TAG, "onReceive: " + intent);
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals(ExternalPushNotifier.EXTERNAL_PUSH_ACTION)) {
                handleIntent(context, intent);
            }
        }
    }

    private void handleIntent(Context context, Intent intent) {
        logger.error(TAG,"handleIntent# intent: " + intent);
        if (intent != null) {
            // A missing data extra throws out of the receiver instead of being logged and dropped.
            String data = intent.getStringExtra(CoreConstants.NOTIFY_DATA);
            if (data == null) {
                throw new NullPointerException("notify data is invalid, please check!");
            }
            logger.error(TAG,"handleIntent# data: " + data);
            // A subclass returning true from onReceive(Context, String) takes the message, and
            // none of the typed callbacks below run.
            if (!onReceive(context, data)) {

                JSONObject json;
                try {
                    json = new JSONObject(data);
                    // A payload with no "type" field throws JSONException, which the catch below
                    // logs and drops.
                    String type = json.getString(CoreConstants.NOTIFY_JSON_KEY_TYPE);
                    if (type == null) {
                        logger.error(TAG,"handleIntent# type is null, invalid data: " + data);
                        return;
                    }
                    // Every handler gets the raw string, not the parsed object, so each one parses
                    // the payload again.
                    if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_EVENT_MESSAGE)) {
                        onReceiveEventMessage(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_COMMON_MESSAGE)) {
                        onReceiveCommonMessage(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_INVITATION)) {
                        onReceiveInvitation(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_SEND_MESSAGE_FAIL)) {
                        onReceiveSendMsgFail(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_TOKEN_INVALID)) {
                        onTokenInvalid(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_KICK_OUT)) {
                        onKickOut(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_KICK_OUT_BLOCK)) {
                        onKickOutBlock(context, data);
                    } else if (type.equals(CoreConstants.NOTIFY_JSON_TYPE_TOKEN_EXPIRED)) {
                        onTokenExpired(context, data);
                    } else {
                        logger.error(TAG,"handleIntent# invalid data: " + data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 顶层接受到消息的回调，可以自己监听所有消息加以处理，wms sdk不处理
     *
     * 可以通过覆写父类此方法处理所有消息。注意，wms sdk不会处理这些消息了
     *
     * @param context android context
     * @param data server send message, this pointer can not be null
     * @return if return true: wms sdk not continue handle message, return false: wms sdk continue handle this message
     */
    protected boolean onReceive(Context context, String data) {
        // By default the SDK keeps handling every message.
        return false;
    }

    /**
     * 接受到token无效消息的回调，可通过覆写父类此方法自己处理token无效
     *
     * @param context android context
     * @param data server send message, this pointer can not be null
     */
    protected void onTokenInvalid(Context context, String data) {
    }

    /**
     * 接受到token过期消息的回调，可通过覆写父类此方法自己处理token过期
     *
     * @param context android context
     * @param data server send message, this pointer can not be null
     */
    protected void onTokenExpired(Context context, String data) {
    }

    /**
     * 接受到重复登录消息的回调，可通过覆写父类此方法自己处理重复登录
     *
     * @param context android context
     * @param data server send message, this pointer can not be null
     */
    protected void onKickOut(Context context, String data) {
    }

    /**
     * 接受到kick_out_block消息的回调，可通过覆写父类此方法自己处理
     *
     * @param context android context
     * @param data server send message, this pointer can not be null
     */
    protected void onKickOutBlock(Context context, String data) {
    }

    /**
     * These four callbacks must be implemented; the token and kick-out ones above do nothing
     * unless overridden.
     */
    public abstract void onReceiveEventMessage(Context context, String data);

    public abstract void onReceiveCommonMessage(Context context, String data);

    public abstract void onReceiveInvitation(Context context, String data);

    public abstract void onReceiveSendMsgFail(Context context, String data);
}
