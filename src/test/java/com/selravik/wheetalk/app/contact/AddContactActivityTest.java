package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertTrue;

import com.selravik.wheetalk.app.contact.activity.AddContactActivity;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;
import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AddContactActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The hub shows the user's own account and leads to the search and the phone book. */
    @Test
    public void leadsToSearchAndPhoneBook() {
        Store.User hank = host.newUser("hank");
        host.signIn(hank);
        host.start(AddContactActivity.class);
        assertTrue(host.shows(hank.name));
        host.phone.tap("contact_add_to_search_ll");
        assertTrue(host.phone.current() instanceof SearchToAddActivity);
        host.phone.back();
        host.phone.tap("contact_add_contact_mobile_rl");
        assertTrue(host.phone.current() instanceof MobileContactActivity);
    }
}
