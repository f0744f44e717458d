/*
 * Turns selected events from the default EventBus into small JSON strings and sends them as
 * Android broadcasts limited to the app's own package. A single lazily created instance must
 * receive a Context through prepare, which keeps the application context and registers the
 * instance so its onEvent handlers start receiving events; release unregisters it. Each handler
 * picks the cases it handles and fills a JSONObject whose "type" key tells receivers which case
 * fired. It then passes the text to notifyPush, which attaches it as the "notify_data" extra.
 * Registration happens only in prepare, so context is already set whenever a handler runs.
 */
package com.prirara;

import android.content.Context;
import android.content.Intent;

import com.prirara.msg.event.EventEntity;
import com.prirara.msg.event.EventType;
import com.prirara.msg.imservice.event.EventEvent;
import com.prirara.msg.imservice.event.FailEvent;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.message.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ExternalPushNotifier {
   private static final String TAG = ExternalPushNotifier.class.getSimpleName();
   /**
    * Action string that receivers must filter on; notifyPush reads it each time it builds an
    * intent.
    */
   public static String EXTERNAL_PUSH_ACTION = "com.selravik.android.wms.action.EXTERNAL_PUSH_MESSAGE";
   private Context context;
   private SdkLogger logger = LoggerRegistry.getLogger(ExternalPushNotifier.class);

   /**
    * Volatile so that a thread seeing a non-null value in the unsynchronized first check also sees
    * a fully constructed object.
    */
   private static volatile ExternalPushNotifier instance;

   private ExternalPushNotifier() {
   }

   /**
    * Double-checked locking: the lock is taken only while the instance is still null, and the
    * second check stops two racing threads from each creating one.
    */
   public static ExternalPushNotifier getInstance() {
      if (instance == null) {
         synchronized(ExternalPushNotifier.class) {
            if (instance == null) {
               instance = new ExternalPushNotifier();
            }
         }
      }

      return instance;
   }

   /**
    * The isRegistered check lets prepare run more than once without registering the same
    * subscriber twice; a later call also replaces the stored context.
    */
   public void prepare(Context context) {
      this.logger.error(TAG, "prepare#");
      // Keeping the application context stops a short-lived context, such as an Activity, from
      // being held for as long as the singleton lives.
      this.context = context.getApplicationContext();
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

   }

   /**
    * Only unregisters; the stored context stays, so a later prepare can resume broadcasting.
    */
   public void release() {
      this.logger.error(TAG, "release#");
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

   }

   /**
    * Only a received event of type FLASH produces a broadcast; every other EventEvent value is
    * ignored.
    */
   public void onEvent(EventEvent event) {
      switch(event) {
      case RECVEVENT:
         EventEntity eventMessage = event.getEventEntity();
         if (eventMessage.getEventType().equals(EventType.FLASH)) {
            this.logger.error(TAG, "onEvent# event message receive: FLASH");
            JSONObject jsonObject = new JSONObject();

            try {
               jsonObject.put("type", "event");
               // The event type goes out as its numeric code, not its name.
               jsonObject.put("event_type", eventMessage.getEventType().getNumber());
               jsonObject.put("from_id", eventMessage.getFromId());
               jsonObject.put("to_id", eventMessage.getToId());
            } catch (JSONException e) {
               // If a put fails, the keys added before it remain and that partial object is still
               // broadcast.
               e.printStackTrace();
            }

            this.notifyPush(jsonObject.toString());
         }
      default:
      }
   }

   /**
    * Only events carrying a MessageEntity are forwarded; any other payload is logged and dropped.
    * The keys match the failed-send payload, but "type" is "common".
    */
   public void onEvent(PriorityEvent priorityEvent) {
      this.logger.error(TAG, "onEvent# receive new message: ");
      if (priorityEvent.object instanceof MessageEntity) {
         MessageEntity messageEntity = (MessageEntity)priorityEvent.object;
         JSONObject jsonObject = new JSONObject();

         try {
            jsonObject.put("type", "common");
            jsonObject.put("id", messageEntity.getId());
            jsonObject.put("msg_id", messageEntity.getMsgId());
            jsonObject.put("msg_type", messageEntity.getMsgType().getNumber());
            jsonObject.put("from_id", messageEntity.getFromId());
            jsonObject.put("to_id", messageEntity.getToId());
            jsonObject.put("session_key", messageEntity.getSessionKey());
            jsonObject.put("session_type", messageEntity.getSessionType());
            jsonObject.put("session_sub_type", messageEntity.getSessionSubType());
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.notifyPush(jsonObject.toString());
      }

   }

   /**
    * Only INVITATION_RECEIVED is forwarded, with the inviting user's nickname as its only detail.
    */
   public void onEvent(RelationEvent event) {
      switch(event) {
      case INVITATION_RECEIVED:
         this.logger.error(TAG, "onEvent# invitation received: ");
         JSONObject jsonObject = new JSONObject();

         try {
            jsonObject.put("type", "invitation");
            jsonObject.put("user_nick_name", event.getUserEntity().getNickName());
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.notifyPush(jsonObject.toString());
      default:
      }
   }

   /**
    * Four login cases each get their own "type". KICKED_OUT and LOGIN_TOKEN_INVALID also carry the
    * last login time and the device name taken from getResString. Other LoginEvent values are only
    * logged.
    */
   public void onEvent(LoginEvent event) {
      this.logger.error(TAG, "onEvent# event : " + event);
      JSONObject jsonObject;
      switch(event) {
      case KICKED_OUT:
         jsonObject = new JSONObject();

         try {
            jsonObject.put("type", "kick_out");
            jsonObject.put("last_login_time", event.getLastLoginTime());
            jsonObject.put("last_login_device_name", event.getResString());
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.notifyPush(jsonObject.toString());
         break;
      case KICKED_OUT_BLOCK:
         jsonObject = new JSONObject();

         try {
            jsonObject.put("type", "kick_out_block");
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.notifyPush(jsonObject.toString());
         break;
      case LOGIN_TOKEN_INVALID:
         jsonObject = new JSONObject();

         try {
            jsonObject.put("type", "token_invalid");
            jsonObject.put("last_login_time", event.getLastLoginTime());
            jsonObject.put("last_login_device_name", event.getResString());
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.notifyPush(jsonObject.toString());
         break;
      case LOGIN_TOKEN_EXPIRED:
         jsonObject = new JSONObject();

         try {
            jsonObject.put("type", "token_expired");
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.notifyPush(jsonObject.toString());
      }

   }

   /**
    * Forwards only MSG_FAILED_MESSAGE events whose object is a MessageEntity, using the same keys
    * as the new-message payload with "type" set to "send_msg_fail".
    */
   public void onEvent(FailEvent event) {
      Object failMsg = event.getObject();
      this.logger.error(TAG, "onEvent# send message failed: " + failMsg);
      if (failMsg != null && failMsg instanceof MessageEntity) {
         MessageEntity messageEntity = (MessageEntity)failMsg;
         switch(event) {
         case MSG_FAILED_MESSAGE:
            JSONObject jsonObject = new JSONObject();

            try {
               jsonObject.put("type", "send_msg_fail");
               jsonObject.put("id", messageEntity.getId());
               jsonObject.put("msg_id", messageEntity.getMsgId());
               jsonObject.put("msg_type", messageEntity.getMsgType().getNumber());
               jsonObject.put("from_id", messageEntity.getFromId());
               jsonObject.put("to_id", messageEntity.getToId());
               jsonObject.put("session_key", messageEntity.getSessionKey());
               jsonObject.put("session_type", messageEntity.getSessionType());
               jsonObject.put("session_sub_type", messageEntity.getSessionSubType());
            } catch (JSONException e) {
               e.printStackTrace();
            }

            this.notifyPush(jsonObject.toString());
         }

      }
   }

   // Broadcasts the JSON payload to external receivers of the push action.
   private void notifyPush(String notifyData) {
      this.logger.error(TAG, "notify");
      Intent intent = new Intent(EXTERNAL_PUSH_ACTION);
      // Restricts delivery to components of this app's own package, so other apps do not receive
      // the payload.
      intent.setPackage(this.context.getPackageName());
      // Every caller passes a JSONObject's text. If null arrived here, the broadcast would still
      // go out, just without the extra.
      if (notifyData != null) {
         intent.putExtra("notify_data", notifyData);
      }

      this.context.sendBroadcast(intent);
   }
}
