package com.selravik.wheetalk.app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.server.Store;
import unnamed.AccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class MainActivityTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The signed-in user's tab shows the nickname and leads to the settings. */
    @Test
    public void myselfTabShowsTheAccountAndOpensSettings() {
        Store.User user = host.newUser("pia");
        host.signIn(user);
        host.start(MainActivity.class);
        assertTrue(MainActivity.getInstance() != null);
        host.phone.tap("main_tab_myself_tv");
        host.waitFor(() -> host.shows(user.nickname), "the nickname");
        host.phone.tap("main_myself_settings_rl");
        host.waitFor(() -> host.phone.current() instanceof SettingsActivity, "the settings");
    }

    /** The contacts tab lists the friends, not the user's own card that the server's list holds. */
    @Test
    public void contactsTabListsFriendsOnly() throws Exception {
        Store.User rob = host.newUser("rob");
        Store.User sal = host.newUser("sal");
        host.signIn(rob);
        host.call(rob, "/friends/invite.json", "username", sal.name);
        host.call(sal, "/friends/accept.json", "username", rob.name);
        host.start(MainActivity.class);
        host.phone.tap("main_tab_contacts_tv");
        host.waitFor(() -> AccountManager.getInstance().getUserMap().get(IMContactManager.ItemType.ITEM_NORMAL).size() == 2
                && host.shows(sal.nickname), "the friend and the user's own card on the phone");
        assertFalse(host.shows(rob.nickname));
    }

    /** Back on the home screen leaves the app in the background: a friend request notifies, the tap opens it. */
    @Test
    public void requestToAppInBackgroundNotifiesAndOpensNewFriends() throws Exception {
        Store.User ivy = host.newUser("ivy");
        host.signIn(ivy);
        host.start(MainActivity.class);
        // back from a screen to the home screen, then back again: the app goes to the background
        host.phone.tap("main_tab_contacts_tv");
        host.phone.tap("contact_new_friends_tv");
        host.phone.back();
        host.phone.settle(500);
        host.phone.back();
        host.call(host.newUser("jon"), "/friends/invite.json", "username", ivy.name);
        NotificationManager shade = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitFor(() -> shadowOf(shade).getNotification(4099) != null, "the notification");
        host.phone.act("tap notification 1");
        host.waitFor(() -> host.phone.current() instanceof NewFriendsActivity, "the new friends");
    }
}
