package com.selravik.wheetalk.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;
import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;
import com.selravik.wheetalk.app.register.activity.ProtocolActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class RegisterActivityTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Phone and password, the SMS code from the server's log, gender, nickname and user name: the
     * new user lands on the main screen and the server has the account.
     */
    @Test
    public void newUserRegistersAndLandsOnMain() throws Exception {
        host.start(RegisterActivity.class);
        host.phone.type("account_phone_pet", "13700000001");
        host.phone.type("pwd_et", "secret1");
        String code = host.smsCode(() -> {
            host.phone.tap("register_tv");
            host.waitFor(() -> host.phone.find("verify_message_view").getVisibility() == View.VISIBLE, "the code field");
        });
        host.phone.type("verify_message_view", code);
        host.phone.tap("register_tv");
        host.waitFor(() -> host.phone.current() instanceof AddUserMainInfoActivity, "the gender and colour step");

        host.phone.tap("femail_ll");
        host.phone.tap("swipe_next_tv");
        host.waitFor(() -> host.phone.current() instanceof AddUserExtraInfoActivity, "the nickname step");
        host.phone.type("nick_name_et", "Olga");
        host.phone.tap("swipe_next_tv");
        host.waitFor(() -> host.phone.current() instanceof AddUserNameActivity, "the user name step");
        host.phone.type("name_net", "olga2024");
        // she would rather not be found by her phone number
        host.phone.tap("allow_search_me_tv");
        host.phone.tap("register_get_tv");
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the main screen");

        Store.User user = ContactsHost.server.store().userByName("olga2024");
        assertEquals("Olga", user.nickname);
        assertEquals(2, user.gender);
        // the server keeps her choice for finding her by phone
        assertEquals(-1, host.call(user, "/users/show_current_user.json").getJSONObject("data").getInt("find_by_phone"));
    }

    /** The terms open from the sign-up screen, loaded from the server. */
    @Test
    public void showsTerms() {
        host.start(RegisterActivity.class);
        host.phone.tap("register_protocl_tv");
        host.waitFor(() -> host.phone.current() instanceof ProtocolActivity, "the terms");
        WebView terms = (WebView) host.phone.find("protocol_wv");
        assertTrue(shadowOf(terms).getLastLoadedUrl().contains("/protocol/register.json"));
    }

    /** Back on a sign-up step asks first: the step stays open under the question. */
    @Test
    public void backOnSignUpStepAsksFirst() {
        for (Class<?> step : new Class<?>[]{AddUserMainInfoActivity.class, AddUserExtraInfoActivity.class, AddUserNameActivity.class}) {
            host.start(step);
            host.phone.back();
            assertTrue(step.isInstance(host.phone.current()) && !host.phone.current().isFinishing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
