package com.selravik.wheetalk.app.nearby;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.nearby.activity.WheelListActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class WheelListActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Whoever saw the user on a nearby list is on the user's flash list, and opens his card. */
    @Test
    public void listsWhoSawTheUser() throws Exception {
        Store.User rita = host.newUser("rita");
        Store.User sam = host.newUser("sam");
        host.call(rita, "/lbs/nearby.json", "lat", "22.54", "lng", "114.05", "set_loc", "1", "gender", "",
                "count", "50", "maxdis", "", "mintime", "", "rand", "0");
        host.call(sam, "/lbs/nearby.json", "lat", "22.55", "lng", "114.06", "set_loc", "1", "gender", "",
                "count", "50", "maxdis", "", "mintime", "", "rand", "0");
        host.signIn(rita);

        host.start(WheelListActivity.class);
        host.waitFor(() -> host.shows(sam.nickname), "Sam on the flash list");
        ListView list = (ListView) host.phone.find("wheel_lv");
        ContactsHost.layOut(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.phone.settle(0);
        assertTrue(host.phone.current() instanceof ProfileActivity);
    }
}
