package com.selravik.wheetalk.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    /**
     * The manual update check asks the server: up to date, then, once the server holds version 2, the new
     * version, whose Update downloads that version's package and opens the installer with it.
     */
    @Test
    public void checksForUpdates() throws Exception {
        Store.User user = host.registerWithPhone("sami", "13600000003");
        host.signIn(user);
        host.start(SettingsActivity.class);
        host.phone.tap("settings_update_rl");
        host.waitFor(() -> ShadowToast.getLatestToast() != null
                && ContactsHost.find(ShadowToast.getLatestToast().getView(), "Up to date") != null, "the answer");
        System.setProperty("replacement.latest.version", "2");
        try {
            host.phone.tap("settings_update_rl");
            host.waitFor(() -> host.shows("Version 2"), "the new version");
            // the phone's package installer: a plain screen that takes a package to view
            ComponentName installer = new ComponentName(RuntimeEnvironment.getApplication(), Activity.class);
            IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
            apk.addCategory(Intent.CATEGORY_DEFAULT);
            apk.addDataType("application/vnd.android.package-archive");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, apk);
            host.phone.tap("common_dialog_ok_btn");
            host.waitFor(() -> host.phone.current().getClass() == Activity.class, "the installer");
            File downloaded = new File(host.phone.current().getIntent().getData().getPath());
            assertEquals("WheeTalk version 2 package", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        } finally {
            System.clearProperty("replacement.latest.version");
        }
    }
}
