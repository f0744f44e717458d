package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class NewFriendsActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Two requests arrive; the user accepts one on the screen, swipes the other away and opens the new friend's card. */
    @Test
    public void acceptsOneRequestAndDeletesTheOther() throws Exception {
        Store.User bob = host.newUser("bob");
        Store.User alice = host.newUser("alice");
        Store.User carol = host.newUser("carol");
        host.signIn(bob);
        host.call(alice, "/friends/invite.json", "username", bob.name, "reason", "I am Alice");
        host.call(carol, "/friends/invite.json", "username", bob.name, "reason", "I am Carol");
        host.waitFor(() -> invitations() == 2, "both requests");

        host.start(NewFriendsActivity.class);
        host.waitFor(() -> host.shows("I am Alice") && host.shows("I am Carol"), "the requests listed");
        row("I am Alice").findViewById(R.id.user_state).performClick();
        // the list is redrawn once the app has the acceptance: a row swiped before that closes again
        host.waitFor(() -> ContactsHost.server.store().areFriends(alice.id, bob.id)
                && host.shows(host.phone.current().getString(R.string.has_agreed_to)), "the friendship");

        // Carol's row swiped left shows the swipe menu's delete button, after the row's four views
        View reason = ContactsHost.find(host.phone.find("new_friend_lv"), "I am Carol");
        host.phone.drag(reason, -100, 0, 0, 0);
        host.phone.touch((View) reason.getParent().getParent(), 5);
        host.waitFor(() -> !host.shows("I am Carol"), "Carol's request gone");
        assertTrue(host.shows("I am Alice"));

        // the new friend's card, opened from her row, offers a message
        row("I am Alice");
        host.phone.tap("reason");
        host.waitFor(() -> host.phone.current() instanceof ProfileActivity && host.shows(alice.nickname)
                && host.shows(host.phone.current().getString(R.string.profile_send_msg)), "Alice's card");
    }

    private View row(String reason) {
        ListView list = (ListView) host.phone.find("new_friend_lv");
        ContactsHost.layOut(list);
        View reasonView = ContactsHost.find(list, reason);
        View row = reasonView;
        while (row.getParent() != null && !(((View) row.getParent()).getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static int invitations() {
        try {
            return IMContactManager.instance().getInvitations().size();
        } catch (Exception e) {
            return -1;
        }
    }
}
