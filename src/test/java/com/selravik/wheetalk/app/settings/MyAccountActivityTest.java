package com.selravik.wheetalk.app.settings;

import static org.junit.Assert.assertEquals;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;
import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.server.Store;
import unnamed.AccountManager;
import unnamed.DialogHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class MyAccountActivityTest {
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
     * From his account the user renames himself and turns the birthday's month wheel one up (the
     * 31st of January becomes a leap year's last day of February); the account screen and the server show both.
     */
    @Test
    public void changesNicknameAndBirthday() throws Exception {
        Store.User user = host.registerWithPhone("quin", "13600000001");
        host.signIn(user);
        AccountManager.getInstance().setBirthday("2000-01-31");
        host.start(MyAccountActivity.class);
        host.phone.tap("settings_account_nick_tv");
        host.waitFor(() -> host.phone.current() instanceof ChangeNickNameActivity, "the nickname screen");
        host.phone.type("settings_change_nick_et", "Quincy");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "Quincy".equals(user.nickname), "the new nickname on the server");
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogHelper && ShadowDialog.getLatestDialog().isShowing(),
                "the change confirmed");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> host.shows("Quincy"), "the new nickname on the account screen");

        host.phone.tap("settings_account_birthday_tv");
        host.waitFor(() -> host.phone.current() instanceof ChangeBirthdayActivity, "the birthday screen");
        host.phone.drag("birthday_bv", -45);
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "2000-02-29".equals(AccountManager.getInstance().getBirthday()), "the new birthday");
        JSONObject current = host.call(user, "/users/show_current_user.json").getJSONObject("data");
        assertEquals("2000-02-29", current.getString("birthday"));
    }
}
