package com.prirara.msg.imservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.imservice.event.GroupMessageEvent;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.Relation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

/**
 * Two users of the replacement server, logged in one after the other in this one app, send each
 * other a text one-to-one and in their group through IMMessageManager and IMGroupMessageManager:
 * each sender gets the server's ack, each receiver the message, and the one-to-one sender the
 * receiver's read receipt (the server keeps what a user misses while logged out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMMessagingTest {
    private ImTestHost host;
    private Store.User alice;
    private Store.User bob;
    private long groupId;

    @Before
    public void setUp() throws Exception {
        host = new ImTestHost();
        Store store = host.server.store();
        alice = store.addUser("alice");
        bob = store.addUser("bob");
        store.befriend(alice.id, bob.id);
        host.server.im().pushRelation(alice.id, Relation.RelationType.ACCEPT, bob.id, "", "");
        host.server.im().pushRelation(bob.id, Relation.RelationType.ACCEPT, alice.id, "", "");
        groupId = store.newGroupId();
        store.groupMembers(groupId).add(alice.id);
        store.groupMembers(groupId).add(bob.id);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** The group in the user's database, as the group list would store it. */
    private void knowGroup(Store.User user) throws Exception {
        DBInterface.instance().init(host.app, String.valueOf(user.id));
        DBInterface.instance().saveGroup(new GroupEntity(groupId, "friends", "", "", "", 100, alice.id, "", "", "",
                0, 1, 1, 0, 0, 0, 0, 0, 0, "F", 2));
    }

    private long sendText(Store.User from, Store.User to, String text) {
        MessageEntity message = MessageEntity.buildForSend(from.id, to.id, MsgType.TEXT);
        message.setMessageBody(new TextMessageBody(text));
        IMMessageManager.instance().sendText(message);
        return host.await(MessageEvent.class, e -> e.getEvent() == MessageEvent.Event.ACK_SEND_MESSAGE_OK
                && e.getMessageEntity().getToId() == to.id, "ack of " + text).getMessageEntity().getMsgId();
    }

    private long sendGroupText(Store.User from, String text) {
        GroupMessageEntity message = GroupMessageEntity.buildForSend(from.id, groupId, MsgType.TEXT);
        message.setMessageBody(new TextMessageBody(text));
        IMGroupMessageManager.instance().sendText(message);
        return host.await(GroupMessageEvent.class, e -> e.getEvent() == GroupMessageEvent.Event.ACK_SEND_MESSAGE_OK,
                "group ack of " + text).getMessageEntity().getMsgId();
    }

    private void receive(PriorityEvent.Event kind, long msgId, String text) {
        MessageEntity got = (MessageEntity) host.await(PriorityEvent.class,
                e -> e.event == kind && ((MessageEntity) e.object).getMsgId() == msgId, text).object;
        assertEquals(text, ((TextMessageBody) got.getMessageBody()).getContent());
    }

    private void readReceipt(long msgId) {
        host.await(MessageEvent.class, e -> e.getEvent() == MessageEvent.Event.MSG_GOT_READ
                && e.getMessageEntity().getMsgId() == msgId, "read receipt of " + msgId);
    }

    @Test
    public void textsGoBothWaysWithAcksAndReceipts() throws Exception {
        knowGroup(alice);
        host.login(alice, alice.token, LoginEvent.LOCAL_LOGIN_SUCCESS);
        long toBob = sendText(alice, bob, "hello bob");
        long toGroupByAlice = sendGroupText(alice, "hello group");
        assertEquals(toBob >> 22, System.currentTimeMillis(), 60000);
        host.logout();

        knowGroup(bob);
        host.login(bob, bob.token, LoginEvent.LOCAL_LOGIN_SUCCESS);
        receive(PriorityEvent.Event.MSG_RECEIVED_MESSAGE, toBob, "hello bob");
        receive(PriorityEvent.Event.MSG_RECEIVED_GROUP_MESSAGE, toGroupByAlice, "hello group");
        long toAlice = sendText(bob, alice, "hello alice");
        long toGroupByBob = sendGroupText(bob, "hello again");
        host.logout();

        host.login(alice, alice.token, LoginEvent.LOCAL_LOGIN_SUCCESS);
        readReceipt(toBob);
        receive(PriorityEvent.Event.MSG_RECEIVED_MESSAGE, toAlice, "hello alice");
        receive(PriorityEvent.Event.MSG_RECEIVED_GROUP_MESSAGE, toGroupByBob, "hello again");
        host.logout();

        host.login(bob, bob.token, LoginEvent.LOCAL_LOGIN_SUCCESS);
        readReceipt(toAlice);
        assertTrue(host.server.im().readBy(toGroupByAlice).contains(bob.id));
        assertTrue(host.server.im().readBy(toGroupByBob).contains(alice.id));
        host.logout();
    }
}
