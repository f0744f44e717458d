package com.prirara.msg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The per-user database through DBInterface: what is saved is found again, unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBInterfaceTest {

    private final DBInterface db = DBInterface.instance();

    @Before
    public void open() {
        db.init(RuntimeEnvironment.getApplication(), "u1");
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void sessionIsFoundByItsKey() throws Exception {
        SessionEntity session = new SessionEntity();
        session.setSessionType(SessionType.SESSION_TYPE_ANONYMOUS);
        session.setPeerId(42L);
        session.setCreated(0);
        session.setDraft("draft text");
        session.setRecvAnonymityInvite(true);
        assertEquals("3_42", session.buildSessionKey());
        assertTrue(db.saveSession(session) > 0);

        SessionEntity found = db.getSessionByKey("3_42");
        assertEquals(Long.valueOf(42), found.getPeerId());
        assertEquals(SessionType.SESSION_TYPE_ANONYMOUS, found.getSessionType());
        assertEquals("draft text", db.getSessionDraft("3_42"));
        assertEquals(Integer.valueOf(1), found.getSubType());
        assertEquals(Long.valueOf(-1), found.getTimerStart());
        assertTrue(found.isRecvAnonymityInvite());
        assertTrue(!found.isRecvAnonymityRemove());
    }

    @Test
    public void messageIsReadBackWithItsBody() throws Exception {
        MessageEntity message = new MessageEntity();
        message.setMsgType(MsgType.TEXT);
        message.setMessageBody(new TextMessageBody("hello"));
        message.setMsgId(7);
        message.setFromId(42);
        message.setToId(1);
        message.buildSessionKey(false);
        message.setServerTime(2000);
        message.setTextContent("hello");
        message.setIsResend(MsgSendType.FIRST_SEND);
        db.saveMessage(message);

        MessageEntity found = db.getLatestMessage("1_42");
        assertEquals(MsgType.TEXT, found.getMsgType());
        assertEquals("hello", ((TextMessageBody) found.getMessageBody()).getContent());
        assertEquals("hello", found.getTextContent());
        assertEquals(1, db.getUnreadMessageCount("1_42", 1));
        assertEquals(2000L, (long) db.getLatestServerTime());
    }

    @Test
    public void groupMessageKeepsSenderAndMsgId() throws Exception {
        GroupMessageEntity message = new GroupMessageEntity.Builder(42, 9, 1234)
                .sessionKey("2_9").messageBody(new TextMessageBody("hi")).messageType(MsgType.TEXT)
                .messageStatus(3).build();
        message.setIsResend(MsgSendType.FIRST_SEND);
        db.saveGroupMessage(message);

        GroupMessageEntity found = db.getGroupMessageByKey("2_9");
        assertEquals(42, found.getFromId());
        assertEquals(9, found.getGroupId());
        assertEquals(1234, found.getMsgId());
    }

    @Test
    public void groupMemberSavedTwiceIsOneRow() throws Exception {
        GroupMemberEntity member = new GroupMemberEntity(null, 9, 42, "amy", "", "", "Amy", "", 2, 3, "", 0, "A");
        db.saveGroupMembers(Arrays.asList(member, member.clone()));
        assertEquals(1, db.getGroupMembers(9).size());
        assertEquals(UserEntity.Gender.Female.getValue(), db.getGroupMember(9, 42).getGender());
    }

    @Test
    public void friendIsSavedAndDeleted() {
        UserEntity friend = new UserEntity(42L);
        friend.setRemark("remark");
        db.saveFriend(friend);
        assertEquals(Integer.valueOf(1), db.getUserByPeerId(42).getIsFriend());
        assertEquals("remark", db.getUserRemark(42));
        db.deleteFriend(42);
        assertNull(db.getUserByPeerId(42));
        assertNotNull(db.getUserByPeerId(-1));
    }
}
