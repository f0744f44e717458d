package com.selravik.wheetalk.app.settings;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.settings.activity.ChangePasswordActivity;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;
import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.server.Store;
import unnamed.DialogHelper;

/** The password and the phone number, changed from the settings against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AccountSecurityTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The old password opens the new password screen; afterwards the new one logs in. */
    @Test
    public void changesPassword() throws Exception {
        Store.User user = host.registerWithPhone("uma", "13300000001");
        host.signIn(user);
        host.start(ChangePasswordActivity.class);
        host.phone.type("settings_change_password_verify_et", "secret1");
        host.phone.tap("settings_change_password_origin_ok_btn");
        host.waitFor(() -> host.phone.current() instanceof SetNewPasswordActivity, "the new password screen");
        host.phone.type("settings_set_new_password_new_et", "newpass3");
        host.phone.type("settings_set_new_password_confirm_et", "newpass3");
        host.phone.tap("settings_set_new_password_origin_ok_btn");
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogHelper && ShadowDialog.getLatestDialog().isShowing(),
                "the success dialog");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> !(host.phone.current() instanceof SetNewPasswordActivity), "the settings again");
        host.call(null, "/oauth/access_token.json", "grant_type", "username", "username", user.name, "password", "newpass3");
    }

    /** A new number with the password gets an SMS; its code moves the account to that number. */
    @Test
    public void changesPhone() throws Exception {
        Store.User user = host.registerWithPhone("vera", "13300000002");
        host.signIn(user);
        host.start(ChangePhoneActivity.class);
        host.phone.type("settings_change_phone_pet", "13300000003");
        host.phone.type("pwd_et", "secret1");
        String code = host.smsCode(() -> {
            host.phone.tap("submit_tv");
            host.waitFor(() -> host.phone.current() instanceof ChangePhoneVerifyActivity, "the code screen");
        });
        host.phone.type("verify_message_view", code);
        host.phone.tap("ok_tv");
        host.waitFor(() -> "13300000003".equals(phoneOnServer(user)), "the new number on the server");
    }

    private String phoneOnServer(Store.User user) {
        try {
            return host.call(user, "/users/show_current_user.json").getJSONObject("data").getString("phone");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
