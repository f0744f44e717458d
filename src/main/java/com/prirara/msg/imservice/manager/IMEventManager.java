/*
 * Turns EventEntity objects into protobuf EventInfo messages and sends them through
 * IMSocketManager as service 4, command 770. It also turns incoming EventInfo packets back into
 * EventEntity objects; IMPacketDispatcher routes that same command here. The entities are then
 * posted on the default EventBus. One shared instance is created eagerly and handed out by
 * instance().
 */
package com.prirara.msg.imservice.manager;

import com.google.protobuf.ByteString;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.msg.event.EventEntity;
import com.prirara.msg.imservice.event.EventEvent;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;

import de.greenrobot.event.EventBus;

public class IMEventManager extends IMManager{
    private static IMEventManager sInstance = new IMEventManager();
    public static final String TAG = "IMEventManager";
    private SdkLogger logger = LoggerRegistry.getLogger(IMEventManager.class);
    public static IMEventManager instance() {
        return sInstance;
    }
    @Override
    public void doOnStart() {
    }

    @Override
    public void reset() {
        EventBus.getDefault().unregister(sInstance) ;
    }

    public void sendEvent(EventEntity eventEntity) {
        Event.EventInfo.Builder eventInfoBuilder = Event.EventInfo.newBuilder();
        eventInfoBuilder.setFromId(eventEntity.getFromId());
        eventInfoBuilder.setToId(eventEntity.getToId());
        eventInfoBuilder.setEventTypeValue(eventEntity.getEventType().getNumber());
        // The event body is optional. When it is present, the bytes of its toString() form in the
        // platform default charset are sent. When it is null, no event data is set on the message.
        if(eventEntity.getEventBody() != null) {
            eventInfoBuilder.setEventData(ByteString.copyFrom(eventEntity.getEventBody().toString().getBytes()));
        }
        Event.EventInfo eventInfo = eventInfoBuilder.build();
        logger.error(TAG,"sendEvent#sendEvent event : fromId|toId|type" + eventEntity.getFromId() + "|" + eventEntity.getToId() + "|" + eventEntity.getEventType());
        IMSocketManager.instance().sendRequest(eventInfo, 4, 770);
    }

    public void onRecvEvent(Event.EventInfo eventInfo) {
        logger.error(TAG,"onRecvEvent#receive from:" + eventInfo.getFromId() + " EventType:" + eventInfo.getEventType());
        EventEntity eventEntity = ProtoBuf2JavaBean.getEventEntity(eventInfo);
        // The entity travels on the RECVEVENT constant itself, so subscribers read it from the
        // posted constant rather than from a new event object.
        EventEvent event = EventEvent.RECVEVENT;
        event.setEventEntity(eventEntity);
        triggerEvent(event);
    }
    public void onLoginSuccess() {

    }

    public void triggerEvent(Object event) {
        EventBus.getDefault().post(event) ;
    }


}
