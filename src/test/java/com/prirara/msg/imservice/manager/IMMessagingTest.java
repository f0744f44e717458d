package com.prirara.msg.imservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.event.GroupMessageEvent;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.Relation;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;
import replacement.server.Store;

/**
 * Two friends, signed in one after the other on the phone, write each other one-to-one and in the
 * group Alice makes, through IMMessageManager and IMGroupMessageManager: each sender gets the
 * server's ack, each receiver the text (kept by the server while he was out), the one-to-one
 * sender the read receipt, and the server the group receipts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class IMMessagingTest {
    private ContactsHost host;
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Store.User alice;
    private Store.User bob;

    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    public void onEvent(GroupMessageEvent event) {
        events.add(event);
    }

    public void onEvent(PriorityEvent event) {
        events.add(event);
    }

    public void onEvent(GroupEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        host = new ContactsHost();
        EventBus.getDefault().register(this);
        alice = host.newUser("alice");
        bob = host.newUser("bob");
        host.call(alice, "/friends/invite.json", "username", bob.name);
        host.call(bob, "/friends/accept.json", "username", alice.name);
        // Bob accepted on his own phone, which keeps the new friend too.
        ContactsHost.server.im().pushRelation(bob.id, Relation.RelationType.ACCEPT, alice.id, "", "");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.close();
    }

    @Test
    public void textsGoBothWaysWithAcksAndReceipts() {
        host.signIn(alice);
        host.waitFor(() -> IMContactManager.instance().findContact(bob.id) != null, "Bob among Alice's friends");
        IMGroupManager.instance().createGroup(Collections.singletonList(IMContactManager.instance().findContact(bob.id)), "friends");
        long groupId = await(GroupEvent.class, e -> e.getEvent() == GroupEvent.Event.GROUP_CREATE_SUCCESS, "the new group")
                .getGroupEntity().getGroupId();
        long toBob = sendText(alice, bob, "hello bob");
        long toGroupByAlice = sendGroupText(alice, groupId, "hello group");
        assertEquals(System.currentTimeMillis(), toBob >> 22, 60000);

        switchTo(bob);
        receive(PriorityEvent.Event.MSG_RECEIVED_MESSAGE, toBob, "hello bob");
        receive(PriorityEvent.Event.MSG_RECEIVED_GROUP_MESSAGE, toGroupByAlice, "hello group");
        long toAlice = sendText(bob, alice, "hello alice");
        long toGroupByBob = sendGroupText(bob, groupId, "hello again");

        switchTo(alice);
        await(MessageEvent.class, e -> e.getEvent() == MessageEvent.Event.MSG_GOT_READ
                && e.getMessageEntity().getMsgId() == toBob, "Bob's read receipt");
        receive(PriorityEvent.Event.MSG_RECEIVED_MESSAGE, toAlice, "hello alice");
        receive(PriorityEvent.Event.MSG_RECEIVED_GROUP_MESSAGE, toGroupByBob, "hello again");

        switchTo(bob);
        await(MessageEvent.class, e -> e.getEvent() == MessageEvent.Event.MSG_GOT_READ
                && e.getMessageEntity().getMsgId() == toAlice, "Alice's read receipt");
        assertTrue(ContactsHost.server.im().readBy(toGroupByAlice).contains(bob.id));
        assertTrue(ContactsHost.server.im().readBy(toGroupByBob).contains(alice.id));
    }

    /** A message saved while it has no body keeps its row and comes back without one. */
    @Test
    public void messageWithoutBodyIsSaved() throws Exception {
        host.signIn(alice);
        MessageEntity message = MessageEntity.buildForSend(alice.id, bob.id, MsgType.TEXT);
        message.messageBody = null;
        DBInterface.instance().saveMessage(message);
        assertEquals(1, DBInterface.instance().getSessionMessages(message.getSessionKey()).size());
    }

    /** The phone's user signs out and the other signs in. */
    private void switchTo(Store.User user) {
        // the notification service's thread reads the user's database: it finishes first
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        IMLoginManager.instance().logOut();
        host.waitFor(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOG_OUT_COMPLETE, "the logout");
        host.signIn(user);
    }

    private long sendText(Store.User from, Store.User to, String text) {
        MessageEntity message = MessageEntity.buildForSend(from.id, to.id, MsgType.TEXT);
        message.setMessageBody(new TextMessageBody(text));
        IMMessageManager.instance().sendText(message);
        return await(MessageEvent.class, e -> e.getEvent() == MessageEvent.Event.ACK_SEND_MESSAGE_OK
                && e.getMessageEntity().getToId() == to.id, "ack of " + text).getMessageEntity().getMsgId();
    }

    private long sendGroupText(Store.User from, long groupId, String text) {
        GroupMessageEntity message = GroupMessageEntity.buildForSend(from.id, groupId, MsgType.TEXT);
        message.setMessageBody(new TextMessageBody(text));
        IMGroupMessageManager.instance().sendText(message);
        return await(GroupMessageEvent.class, e -> e.getEvent() == GroupMessageEvent.Event.ACK_SEND_MESSAGE_OK,
                "group ack of " + text).getMessageEntity().getMsgId();
    }

    private void receive(PriorityEvent.Event kind, long msgId, String text) {
        MessageEntity got = (MessageEntity) await(PriorityEvent.class,
                e -> e.event == kind && ((MessageEntity) e.object).getMsgId() == msgId, text).object;
        assertEquals(text, ((TextMessageBody) got.getMessageBody()).getContent());
    }

    /** Runs the phone until an event the match accepts has come, and takes it. */
    @SuppressWarnings("unchecked")
    private <T> T await(Class<T> type, Predicate<T> match, String what) {
        Object[] found = new Object[1];
        host.waitFor(() -> {
            for (Object event : events) {
                if (type.isInstance(event) && match.test((T) event) && events.remove(event)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        }, what);
        return (T) found[0];
    }
}
