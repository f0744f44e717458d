package com.selravik.wheetalk.app.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.settings.activity.SettingsActivity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;
import com.selravik.wheetalk.widget.wheel.BirthdayView;

import org.json.JSONObject;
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
public class SettingsActivityTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The user renames himself and moves his birthday by a year; the server keeps both. */
    @Test
    public void changesNicknameAndBirthday() throws Exception {
        Store.User user = host.registerWithPhone("quin", "13600000001");
        host.signIn(user);
        host.start(ChangeNickNameActivity.class);
        host.phone.type("settings_change_nick_et", "Quincy");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "Quincy".equals(user.nickname), "the new nickname on the server");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeBirthdayActivity.class);
        intent.putExtra("birthday", "1990-05-12");
        host.phone.start(intent);
        BirthdayView birthday = (BirthdayView) host.phone.find("birthday_bv");
        BirthdayView.getYearWheel(birthday).setCurrentItem(1991 - 1915);
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "1991-05-12".equals(AccountManager.getInstance().getBirthday()), "the new birthday");
        JSONObject current = host.call(user, "/users/show_current_user.json").getJSONObject("data");
        assertEquals("1991-05-12", current.getString("birthday"));
    }

    /**
     * Logging out asks first, then ends on the login screen with the account marked logged out;
     * the same user logs in again by phone.
     */
    @Test
    public void logsOutAndLogsInAgain() throws Exception {
        Store.User user = host.registerWithPhone("rosa", "13600000002");
        host.signIn(user);
        host.start(SettingsActivity.class);
        host.phone.tap("settings_logout_tv");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> host.phone.current() instanceof LoginActivity, "the login screen");
        assertEquals(true, AccountManager.getInstance().isLogout());

        host.phone.type("account_phone_pet", "13600000002");
        host.phone.type("pwd_et", "secret1");
        host.phone.tap("login_tv");
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the main screen");
    }
}
