package com.selravik.wheetalk.app.anonymity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AnonymityActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The list matches the one person open to anonymous chat; tapping him opens an anonymous chat. */
    @Test
    public void matchOpensAnonymousChat() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User ben = host.newUser("ben");
        host.newUser("cid");
        host.call(ben, "/users/set_privacy.json", "open_anonymous", "1");
        String bensTag = host.call(ben, "/anonymities/get_setting.json").getJSONObject("data").getString("tag_name");
        host.signIn(ann);
        host.start(AnonymityActivity.class);

        ListView list = (ListView) host.phone.find("anonymity_recommend_list_lv");
        host.waitFor(() -> list.getAdapter().getCount() == 2, "Ben on the list");
        ContactsHost.layOut(list);
        assertTrue(host.shows(bensTag));
        list.performItemClick(list.getChildAt(1), 1, 0);
        host.phone.settle(0);

        assertTrue(host.phone.current() instanceof ChatActivity);
        Intent chat = host.phone.current().getIntent();
        assertTrue(chat.getBooleanExtra("is_anonymity_chat", false));
        assertEquals(ben.id, chat.getLongExtra("userId", 0));

        // Ben's card in the chat: report offers the reasons, add friend invites him
        host.phone.tap("chat_bar_friend_avatar");
        host.phone.tap("anonymity_pop_report_tv");
        assertTrue(ChatActivity.getReportPopup((ChatActivity) host.phone.current()).isShowing());
        ChatActivity.getReportPopup((ChatActivity) host.phone.current()).dismiss();
        host.phone.settle(600);
        host.phone.tap("chat_bar_friend_avatar");
        host.phone.tap("anonymity_pop_add_friend_tv");
        host.waitFor(() -> accepts(ben, ann), "Ben can accept Ann's invitation");
    }

    private boolean accepts(Store.User invitee, Store.User inviter) {
        try {
            host.call(invitee, "/friends/accept_anonymity.json", "username", inviter.name);
            return true;
        } catch (Throwable refused) {
            return false;
        }
    }
}
