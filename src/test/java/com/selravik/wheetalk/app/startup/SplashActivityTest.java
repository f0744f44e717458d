package com.selravik.wheetalk.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class SplashActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A fresh install starts the app, offers login and register, and the login button opens login. */
    @Test
    public void freshStartOffersLoginAndRegister() {
        host.phone.launch();
        assertTrue(ApplicationContext.getInstance2().getJobManager() != null);
        assertEquals(SplashActivity.class, host.phone.current().getClass());
        host.waitFor(() -> host.phone.find("login_register_rl").getVisibility() == View.VISIBLE, "login and register buttons");
        host.phone.tap("splash_login_tv");
        host.waitFor(() -> host.phone.current() instanceof LoginActivity, "the login screen");
    }
}
