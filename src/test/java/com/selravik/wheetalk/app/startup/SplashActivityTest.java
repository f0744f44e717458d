package com.selravik.wheetalk.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;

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
public class SplashActivityTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A fresh install starts the app, offers login and register, and the login button opens login. */
    @Test
    public void freshStartOffersLoginAndRegister() {
        host.phone.launch();
        assertTrue(ApplicationContext.getInstance().getJobManager() != null);
        assertEquals(SplashActivity.class, host.phone.current().getClass());
        host.waitFor(() -> host.phone.find("login_register_rl").getVisibility() == View.VISIBLE, "login and register buttons");
        host.phone.tap("splash_login_tv");
        host.waitFor(() -> host.phone.current() instanceof LoginActivity, "the login screen");
    }

    /**
     * With a saved login and no screen running, a friend request's notification is tapped: the
     * splash enters with the saved login and opens the new friends.
     */
    @Test
    public void notificationOpensNewFriendsWithSavedLogin() throws Exception {
        Store.User me = host.registerWithPhone("sven", "13800000001");
        Store.User other = host.newUser("tova");
        host.signIn(me);
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setTokenExpiresAt(me.tokenExpiresAt);
        host.call(other, "/friends/invite.json", "username", me.name, "reason", "hello from Tova");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitFor(() -> shadowOf(notifications).getNotification(4099) != null, "the notification");

        host.phone.start(shadowOf(shadowOf(notifications).getNotification(4099).contentIntent).getSavedIntent());
        assertEquals(SplashActivity.class, host.phone.current().getClass());
        host.waitFor(() -> host.phone.current() instanceof NewFriendsActivity, "the new friends");
    }
}
