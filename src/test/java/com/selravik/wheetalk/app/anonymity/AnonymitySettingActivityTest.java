package com.selravik.wheetalk.app.anonymity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AnonymitySettingActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Choosing girls and leaving the screen saves the setting on the server. */
    @Test
    public void savesExpectedGender() throws Exception {
        Store.User dan = host.newUser("dan");
        host.signIn(dan);
        host.start(AnonymitySettingActivity.class);
        host.phone.tap("anonymity_setting_target_girl_btn");
        host.phone.tap("anonymity_title_back_ib");
        assertTrue(host.phone.current() == null || !(host.phone.current() instanceof AnonymitySettingActivity));
        host.waitFor(() -> "f".equals(expectedGender(dan)), "the saved setting");
        assertEquals("f", expectedGender(dan));
    }

    private String expectedGender(Store.User user) {
        try {
            return host.call(user, "/anonymities/get_setting.json").getJSONObject("data").getString("gender_expected");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
