package com.prirara.msg.imservice.manager;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.imservice.event.LoginEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

/**
 * A login with an access token the replacement server does not know is refused, and the login
 * screen gets the LoginEvent it handles (LOGIN_AUTH_FAILED).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMLoginRefusedTest {
    private ImTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new ImTestHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void wrongAccessTokenIsRefused() {
        Store.User carol = host.server.store().addUser("carol");
        host.login(carol, "not-" + carol.token, LoginEvent.LOGIN_AUTH_FAILED);
        assertFalse(CoreServiceProxy.instance().isLogined());
    }
}
