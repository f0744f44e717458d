package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
        host.waitFor(() -> ContactsHost.server.store().areFriends(alice.id, bob.id), "the friendship");

        // a finger swipes Carol's row left and taps the delete button it shows
        ViewGroup swiped = (ViewGroup) row("I am Carol").getParent();
        View list = host.phone.find("new_friend_lv");
        float y = swiped.getTop() + swiped.getHeight() / 2f;
        for (float[] touch : new float[][]{{MotionEvent.ACTION_DOWN, 650}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), (int) touch[0], touch[1], y, 0));
        }
        assertTrue(swiped.getScrollX() > 0);
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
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
