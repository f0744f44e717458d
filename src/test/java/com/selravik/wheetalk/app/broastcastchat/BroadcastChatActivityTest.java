package com.selravik.wheetalk.app.broastcastchat;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import replacement.server.Store;
import unnamed.AccountManager;
import unnamed.HighChatPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class BroadcastChatActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * From the home screen's button, one typed message, sent once to two chosen friends, reaches
     * the server for both; the chooser lists the friends only, not the user's own card. With no
     * effect chosen it shows as a text on the chat list and in the chat.
     */
    @Test
    public void sendsOneMessageToTwoFriends() throws Exception {
        Store.User fay = host.newUser("fay");
        Store.User gus = host.newUser("gus");
        Store.User hal = host.newUser("hal");
        host.signIn(fay);
        for (Store.User friend : new Store.User[]{gus, hal}) {
            host.call(fay, "/friends/invite.json", "username", friend.name);
            host.call(friend, "/friends/accept.json", "username", fay.name);
        }
        // a user who has seen the doodle and text guides
        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        host.start(MainActivity.class);
        host.waitFor(() -> AccountManager.getInstance().getUserMap().get(IMContactManager.ItemType.ITEM_NORMAL).size() == 3,
                "both friends and the user's own card on the phone");

        host.phone.tap("main_multi_iv");
        host.phone.tap("text_icon_iv");
        host.phone.type("chat_input_txt_et", "Hello you two");
        host.phone.settle(300);
        host.phone.tap("btn_send");

        ListView contacts = (ListView) host.phone.find("choose_contact_lv");
        host.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2, "the friends to choose from");
        ContactsHost.layOut(contacts);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        host.phone.tap("choose_contact_send_tv");

        for (Store.User friend : new Store.User[]{gus, hal}) {
            String session = EntityChangeEngine.getSessionKey(friend.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
            host.waitFor(() -> sent(session, 1), "the message to " + friend.name + " accepted by the server");
            assertEquals(1, DBInterface.instance().getSessionMessages(session).size());
        }
        // no effect was chosen: a normal text, on the chat list and in the chat
        host.start(MainActivity.class);
        host.phone.tap("main_tab_chat_tv");
        host.waitFor(() -> host.shows("Hello you two"), "the text on the chat list");
        host.phone.tap(host.phone.find("home_chat_item_conversation_status_tv", "Hello you two"));
        host.waitFor(() -> host.phone.current() instanceof ChatActivity && host.shows("Hello you two"), "the text in the chat");
    }

    /** Two broadcasts to the same friend, the second sent before the first is answered, are both accepted. */
    @Test
    public void twoBroadcastsToOneFriendBothAccepted() throws Exception {
        Store.User fay = host.newUser("fay");
        Store.User gus = host.newUser("gus");
        host.signIn(fay);
        host.call(fay, "/friends/invite.json", "username", gus.name);
        host.call(gus, "/friends/accept.json", "username", fay.name);
        host.start(MainActivity.class);
        host.waitFor(() -> IMContactManager.instance().queryUserFromContactsCache(gus.id) != null, "Gus on the phone");

        List<UserEntity> to = Collections.singletonList(IMContactManager.instance().queryUserFromContactsCache(gus.id));
        for (String text : new String[]{"one", "two"}) {
            MessageEntity message = MessageEntity.buildForSend(fay.id, 0, MsgType.TEXT);
            message.setStringAttribute("text_type", "normal");
            message.setMessageBody(new TextMessageBody(text));
            IMMessageManager.instance().sendTextToMultiUser(message, false, to);
        }
        String session = EntityChangeEngine.getSessionKey(gus.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
        host.waitFor(() -> sent(session, 2), "both messages accepted by the server");
    }

    private static boolean sent(String session, int count) {
        try {
            List<MessageEntity> messages = DBInterface.instance().getSessionMessages(session);
            return messages != null && messages.size() == count && messages.stream().allMatch(m -> m.getStatus() == 3);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
