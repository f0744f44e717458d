package com.prirara.msg.imservice.manager;

import static org.junit.Assert.assertFalse;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.protobuf.User;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import replacement.server.Store;

/**
 * A login with an access token the replacement server does not know is refused, and the login
 * screen gets the LoginEvent it handles (LOGIN_AUTH_FAILED); a user whom another login has put
 * out (the KICKED_OUT that MainActivity handles) can still sign out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class IMLoginRefusedTest {
    private ContactsHost host;
    private volatile boolean kicked;

    public void onEvent(LoginEvent event) {
        kicked |= event == LoginEvent.KICKED_OUT;
    }

    @Before
    public void setUp() {
        host = new ContactsHost();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.close();
    }

    @Test
    public void wrongAccessTokenIsRefused() {
        Store.User carol = host.newUser("carol");
        IMLoginManager.instance().login(carol.name, carol.id, "not-" + carol.token, "", true);
        host.waitFor(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_AUTH_FAILED, "the refusal");
        assertFalse(CoreServiceProxy.instance().isLogined());
    }

    @Test
    public void kickedOutUserSignsOut() {
        Store.User dan = host.newUser("dan");
        host.signIn(dan);
        ContactsHost.server.im().kick(dan.id, User.KickReasonType.OTHER_LOGIN, "another phone");
        host.waitFor(() -> kicked, "the kick");
        host.phone.settle(300);
        IMLoginManager.instance().logOut();
        host.waitFor(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOG_OUT_COMPLETE, "the logout");
    }
}
