package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.selravik.wheetalk.app.home.activity.MainActivity;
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
public class SearchContactActivityTest {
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
     * The contacts tab's search bar opens the search among the friends; typing filters them by
     * name; the keyboard's search key on a name no friend has searches the server, which finds
     * nobody; a tap opens the friend's card.
     */
    @Test
    public void filtersFriendsAndOpensCard() throws Exception {
        Store.User ivy = host.newUser("ivy");
        Store.User jack = host.newUser("jack");
        Store.User kim = host.newUser("kim");
        host.signIn(kim);
        for (Store.User friend : new Store.User[]{ivy, jack}) {
            host.call(kim, "/friends/invite.json", "username", friend.name);
            host.call(friend, "/friends/accept.json", "username", kim.name);
        }
        host.start(MainActivity.class);
        host.phone.tap("main_tab_contacts_tv");
        host.waitFor(() -> host.shows(ivy.nickname) && host.shows(jack.nickname), "the friends on the contacts tab");
        host.phone.tap("search_bar_ll");

        host.phone.type("add_contact_et", "nobody-at-all");
        host.phone.act("enter add_contact_et");
        host.waitFor(() -> host.shows("No results"), "the server's answer: no such user");
        host.phone.tap("common_dialog_cancel_btn");

        host.phone.type("add_contact_et", "ivy");
        host.waitFor(() -> host.shows(ivy.nickname), "Ivy in the results");
        assertFalse(host.shows(jack.nickname));
        ListView results = (ListView) host.phone.find("add_contact_lv");
        ContactsHost.layOut(results);
        results.performItemClick(results.getChildAt(0), 0, 0);
        host.phone.settle(0);
        assertTrue(host.phone.current() instanceof ProfileActivity);
        assertEquals(ivy.id, ProfileActivity.getUser((ProfileActivity) host.phone.current()).getPeerId());
    }
}
