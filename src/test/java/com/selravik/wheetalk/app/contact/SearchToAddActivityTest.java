package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;
import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class SearchToAddActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Alice finds Bob by his account with the search key, opens his card and sends him a friend request. */
    @Test
    public void findsUserByAccountAndSendsRequest() throws Exception {
        Store.User alice = host.newUser("alice");
        Store.User bob = host.newUser("bob");
        host.signIn(alice);
        host.start(SearchToAddActivity.class);
        host.phone.type("add_contact_et", bob.name);
        host.phone.act("enter add_contact_et");
        host.waitFor(() -> host.phone.current() instanceof ProfileActivity && host.shows(bob.nickname), "Bob's card");

        host.phone.tap("add_friend_or_send_msg_btn");
        assertTrue(host.phone.current() instanceof InviteFriendVerifyActivity);
        host.phone.type("invite_reason_et", "Hello Bob");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> !(host.phone.current() instanceof InviteFriendVerifyActivity), "the request sent");

        JSONArray waiting = host.call(bob, "/friends/beinvited_list.json").getJSONArray("data");
        assertEquals(1, waiting.length());
        assertEquals(alice.name, waiting.getJSONObject(0).getString("username"));
        assertEquals("Hello Bob", waiting.getJSONObject(0).getString("reason"));
        // the search key searched once: back from its one card shows no second card
        host.phone.back();
        assertFalse(host.phone.current() instanceof ProfileActivity);
    }

    /** An unknown account leaves the user on the search screen with the "no such user" line. */
    @Test
    public void unknownAccountShowsNoResult() {
        host.signIn(host.newUser("dave"));
        host.start(SearchToAddActivity.class);
        host.phone.type("add_contact_et", "nobody-at-all");
        ((EditText) host.phone.find("add_contact_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(() -> host.phone.find("add_contact_search_none").isShown(), "the no-result line");
        assertTrue(host.phone.current() instanceof SearchToAddActivity);
    }
}
