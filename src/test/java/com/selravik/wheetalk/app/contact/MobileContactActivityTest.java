package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertFalse;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class MobileContactActivityTest {

    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        System.clearProperty("wheetalk.contacts");
        host.close();
    }

    /** Turning on phone book matching lists the address book entry that belongs to a user. */
    @Test
    public void listsPhoneBookEntriesThatAreUsers() throws Exception {
        host.registerWithPhone("dan", "13900001111");
        // the phone's address book: two numbers, one of them a WheeTalk user's
        System.setProperty("wheetalk.contacts", "Dan at work:+86 139 0000 1111,Plumber:555 0100");
        host.signIn(host.newUser("gina"));

        host.start(MobileContactActivity.class);
        host.phone.tap("contact_mobile_contact_open_mobile_tv");
        host.waitFor(() -> host.shows("Dan at work"), "Dan in the list");
        assertFalse(host.shows("Plumber"));
    }

    /** A number written with the 00 prefix whose digits repeat the country code later still finds its user. */
    @Test
    public void matchesNumberWithDoubleZeroPrefix() throws Exception {
        host.registerWithPhone("dan", "13900861111");
        System.setProperty("wheetalk.contacts", "Dan abroad:008613900861111");
        host.signIn(host.newUser("gina"));

        host.start(MobileContactActivity.class);
        host.phone.tap("contact_mobile_contact_open_mobile_tv");
        host.waitFor(() -> host.shows("Dan abroad"), "Dan in the list");
    }
}
