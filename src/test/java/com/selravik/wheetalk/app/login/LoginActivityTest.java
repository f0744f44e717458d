package com.selravik.wheetalk.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.selravik.wheetalk.app.common.countrycode.activity.CountryCodeActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;
import com.selravik.wheetalk.widget.PhoneEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import replacement.server.Store;
import unnamed.CountryCodes;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class LoginActivityTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A wrong password is refused with the server's message; the right one opens the main screen. */
    @Test
    public void refusesWrongPasswordThenLogsInByPhone() throws Exception {
        host.registerWithPhone("lena", "13900000001");
        host.start(LoginActivity.class);
        host.phone.type("account_phone_pet", "13900000001");
        host.phone.type("pwd_et", "wrong99");
        host.phone.tap("login_tv");
        host.waitFor(() -> shown("wrong account or password"), "the refusal");
        assertTrue(host.phone.current() instanceof LoginActivity);

        host.phone.settle(500);
        host.phone.type("pwd_et", "secret1");
        host.phone.tap("login_tv");
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the main screen");
    }

    /** Switched to the user name, the same account logs in by its name. */
    @Test
    public void logsInByUserName() throws Exception {
        Store.User user = host.registerWithPhone("mona", "13900000002");
        host.start(LoginActivity.class);
        host.phone.tap("select_login_mode_ll");
        host.phone.type("acct_et", user.name);
        host.phone.type("pwd_et", "secret1");
        host.phone.tap("login_tv");
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the main screen");
    }

    /** After three refused tries the server asks for the picture code, and the screen shows it. */
    @Test
    public void asksForPictureCodeAfterThreeRefusals() throws Exception {
        host.registerWithPhone("nina", "13900000003");
        host.start(LoginActivity.class);
        host.phone.type("account_phone_pet", "13900000003");
        for (int i = 0; i < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            host.phone.type("pwd_et", "wrong" + i + "x");
            host.phone.tap("login_tv");
            host.waitFor(() -> ShadowToast.shownToastCount() > toasts, "refusal " + (i + 1));
            host.phone.settle(500);
        }
        host.waitFor(() -> host.phone.find("verification_vpv").getVisibility() == View.VISIBLE, "the picture code");
    }

    /** A forgotten password is replaced through an SMS code, and the new one logs in. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        host.registerWithPhone("olaf", "13900000004");
        host.start(LoginActivity.class);
        host.phone.tap("forget_password_tv");
        host.waitFor(() -> host.phone.current() instanceof ForgetPasswordActivity, "the forgotten password screen");
        host.phone.type("account_phone_pet", "13900000004");
        String code = host.smsCode(() -> {
            host.phone.tap("submit_tv");
            host.waitFor(() -> host.phone.find("verify_message_view").getVisibility() == View.VISIBLE, "the code field");
        });
        host.phone.type("verify_message_view", code);
        host.phone.tap("submit_tv");
        host.waitFor(() -> host.phone.current() instanceof ResetPasswordActvity, "the new password screen");
        host.phone.type("pwd_pet", "newpass2");
        host.phone.tap("ok_tv");
        host.waitFor(() -> host.phone.current() instanceof LoginActivity, "the login screen");

        host.phone.type("account_phone_pet", "13900000004");
        host.phone.type("pwd_et", "newpass2");
        host.phone.tap("login_tv");
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the main screen");
    }

    /** Whether the latest toast shows the text (the app's toasts are views). */
    private static boolean shown(String text) {
        return ShadowToast.getLatestToast() != null && ContactsHost.find(ShadowToast.getLatestToast().getView(), text) != null;
    }

    /** The country code is picked from the list and shown in front of the number. */
    @Test
    public void picksCountryCode() {
        host.start(LoginActivity.class);
        host.phone.tap("phone_country_code_tv");
        host.waitFor(() -> host.phone.current() instanceof CountryCodeActivity, "the country list");
        ListView list = (ListView) host.phone.find("country_code_lv");
        int hongKong = java.util.Arrays.asList(CountryCodes.REGIONS).indexOf("HK");
        list.performItemClick(list, hongKong, hongKong);
        host.waitFor(() -> host.phone.current() instanceof LoginActivity, "the login screen again");
        assertEquals("+852", ((PhoneEditText) host.phone.find("account_phone_pet")).getCountryCodeText().toString());
    }
}
