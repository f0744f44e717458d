package com.selravik.wheetalk.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;
import com.selravik.wheetalk.app.settings.activity.ChangePhotoAndVideoSaveActivity;
import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;
import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeGenderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import replacement.server.Store;
import unnamed.AccountManager;

/** The account's choices in the settings, each kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AccountChoicesTest {
    private AccountHost host;
    private Store.User user;
    private static int phones;

    @Before
    public void setUp() throws Exception {
        host = new AccountHost();
        user = host.registerWithPhone("wes", "1320000000" + (++phones));
        host.signIn(user);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private JSONObject current() {
        try {
            return host.call(user, "/users/show_current_user.json").getJSONObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void changesGender() {
        host.start(ChangeGenderActivity.class);
        host.phone.tap("settings_change_gender_female_rl");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> user.gender == 2, "the gender on the server");
    }

    @Test
    public void hidesFromPhoneSearch() {
        int before = current().optInt("find_by_phone");
        // as the login left it
        AccountManager.getInstance().setFindByPhone(before == 1);
        host.start(PhoneAndPrivacyActivity.class);
        host.phone.tap("settings_phone_find_me_rl");
        host.waitFor(() -> current().optInt("find_by_phone") != before, "the privacy on the server");
    }

    @Test
    public void turnsContentProtectionOff() {
        host.start(ChangeCPActivity.class);
        host.phone.tap("settings_change_cp_close_rl");
        host.waitFor(() -> current().optInt("open_cp") == -1, "content protection off on the server");
    }

    /** A phone-only choice: chat photos and videos are no longer saved to the phone. */
    @Test
    public void stopsSavingPhotos() {
        AccountManager.getInstance().setPhotoVideoSave(true);
        host.start(ChangePhotoAndVideoSaveActivity.class);
        host.phone.tap("settings_change_photo_unsave_local_rl");
        assertFalse(AccountManager.getInstance().isPhotoVideoSave());
    }

    @Test
    public void sendsFeedback() {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            host.start(FeedBackActivity.class);
            host.phone.type("settings_feedback_content_et", "More colours, please");
            host.phone.tap("top_bar_right_rl");
            host.waitFor(() -> log.toString().contains("More colours, please"), "the feedback on the server");
        } finally {
            System.setOut(console);
        }
        assertTrue(log.toString().contains("feedback from " + user.name));
    }

    /** A contact kept from before, longer than 40 characters: a space typed at its end leaves it cut to 40. */
    @Test
    public void capsALongFeedbackContact() {
        AccountManager.getInstance().setFeedbackContact("margaret.wesley-thompson.feedback@example.org");
        host.start(FeedBackActivity.class);
        EditText contact = (EditText) host.phone.find("settings_feedback_phone_email_et");
        contact.getText().append(" ");
        assertEquals("margaret.wesley-thompson.feedback@exampl", contact.getText().toString());
    }
}
