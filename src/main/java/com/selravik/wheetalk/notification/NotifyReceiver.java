/*
 * Receives four kinds of push callbacks and forwards each payload string unchanged as the json
 * extra to NotifyService, an IntentService that works through them one at a time on a background
 * thread. The service parses the payload, reads its type field and hands the raw string to the
 * matching Notifier method. Routing therefore depends on the payload's own type rather than on
 * which callback received it. Notifier is initialized in the service's onCreate, before any
 * payload is handled.
 */
package com.selravik.wheetalk.notification;

import android.content.Context;
import android.content.Intent;

import com.prirara.msg.imservice.service.core.CoreNotificationReceiver;

import android.app.IntentService;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.Notifier;

public class NotifyReceiver extends CoreNotificationReceiver{
    private static final String TAG = NotifyReceiver.class.getSimpleName();

    @Override
    public void onReceiveEventMessage(Context context, String msg) {
        startNotifyService(context, msg);
    }

    @Override
    public void onReceiveCommonMessage(Context context, String msg) {
        startNotifyService(context, msg);
    }

    @Override
    public void onReceiveInvitation(Context context, String msg) {
        startNotifyService(context, msg);
    }

    @Override
    public void onReceiveSendMsgFail(Context context, String msg) {
        startNotifyService(context, msg);
    }

    private void startNotifyService(Context context, String msg){
        // An explicit intent to the nested service; calls made while it is running queue up in the
        // same service instance.
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra("json", msg);
        context.startService(intent);
    }

    public static class NotifyService extends IntentService {
        private final String TAG = NotifyService.class.getSimpleName();
        private Context context;

        public NotifyService(){
            // The IntentService uses this name for its worker thread.
            super("Notification Service");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            handleIntentData(intent);
        }

        private void handleIntentData(Intent intent){
            // A null intent is skipped, but a missing json extra throws, and the exception escapes
            // onHandleIntent.
            if(null != intent){
                String json = intent.getStringExtra("json");
                if(null == json){
                    throw new NullPointerException("notify data is invalid, please check!");
                }else {
                    AppLogger.debug(TAG, "notify: " + json);
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // getString throws JSONException when type is absent, so malformed JSON
                        // and a missing type both end in the catch below with only a stack trace;
                        // an unrecognised type does nothing.
                        String type = jsonObj.getString("type");
                        if(type != null){
                            // The raw string, not the parsed object, is passed on, so each
                            // Notifier method receives the full payload.
                            if(type.equals("event")){
                                handleEventNotify(json);
                            }else if(type.equals("common")){
                                handleCommonNotify(json);
                            }else if(type.equals("invitation")){
                                handleInvitationNotify(json);
                            }else if(type.equals("send_msg_fail")){
                                handleSendFailNotify(json);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void handleEventNotify(String json){
            Notifier.getInstance().onRemoteEvent(json);
        }

        private void handleCommonNotify(String json){
            Notifier.getInstance().onNewMessage(json);
        }

        private void handleInvitationNotify(String json){
            Notifier.getInstance().onFriendRequest(json);
        }

        private void handleSendFailNotify(String json){
            Notifier.getInstance().onSendMessageFailed(json);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means the service can only be started, not bound.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // onCreate runs before any onHandleIntent, so Notifier is initialized
            // before any notification is dispatched.
            context = this;
            Notifier.getInstance().init(context);
        }
    }
}
