package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prirara.msg.imservice.event.RelationEvent;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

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

    /**
     * With no network a friend request is sent twice from the list; the second network error
     * arrives after the first took the user's row off the list's record, while another user's
     * request is still recorded. The list screen takes it without an exception.
     */
    @Test
    public void secondRequestFailingWithoutNetworkIsTaken() throws Exception {
        host.registerWithPhone("dan", "13900003333");
        host.registerWithPhone("eve", "13900004444");
        System.setProperty("wheetalk.contacts", "Dan:+86 139 0000 3333,Eve:+86 139 0000 4444");
        host.signIn(host.newUser("gina"));
        Watcher watcher = new Watcher();
        EventBus.getDefault().register(watcher);
        try {
            host.start(MobileContactActivity.class);
            host.phone.tap("contact_mobile_contact_open_mobile_tv");
            host.waitFor(() -> host.shows("Eve"), "Eve in the list");
            host.phone.tap(host.phone.find("mobile_state", "Add"));
            host.phone.tap("top_bar_right_rl");
            host.waitFor(() -> host.shows("Waiting"), "Dan's request sent");

            host.phone.tap(host.phone.find("mobile_state", "Add"));
            host.phone.act("network off");
            host.phone.tap("top_bar_right_rl");
            host.waitFor(() -> watcher.netErrors == 1, "the first network error");
            host.phone.settle(1000);
            host.phone.tap("top_bar_right_rl");
            host.waitFor(() -> watcher.netErrors == 2, "the second network error");
            assertEquals(new ArrayList<Throwable>(), watcher.failures);
        } finally {
            host.phone.act("network on");
            EventBus.getDefault().unregister(watcher);
        }
    }

    /** Counts the network errors and keeps what a subscriber threw while handling an event. */
    public static class Watcher {
        volatile int netErrors;
        final List<Throwable> failures = new ArrayList<Throwable>();

        public void onEvent(RelationEvent event) {
            if (event == RelationEvent.NET_ERROR) {
                netErrors++;
            }
        }

        public void onEvent(SubscriberExceptionEvent event) {
            failures.add(event.throwable);
        }
    }
}
