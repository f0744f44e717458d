package com.selravik.wheetalk.app.nearby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;
import unnamed.HighChatPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class NearByActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
        System.setProperty("wheetalk.location", "31.2304,121.4737");
    }

    @After
    public void tearDown() {
        System.clearProperty("wheetalk.location");
        host.close();
    }

    /**
     * Two users with locations see each other; the men-only filter hides the woman; clearing the
     * location takes the user off the others' lists.
     */
    @Test
    public void usersNearbySeeEachOtherUntilLocationCleared() throws Exception {
        Store.User quinn = host.newUser("quinn");
        Store.User pat = host.newUser("pat");
        pat.gender = 2;
        host.call(pat, "/lbs/nearby.json", "lat", "31.2310", "lng", "121.4740", "set_loc", "1", "gender", "",
                "count", "50", "maxdis", "", "mintime", "", "rand", "0");
        host.signIn(quinn);
        HighChatPreferences.setOpenNearby(quinn.name, true);

        host.start(NearByActivity.class);
        host.waitFor(() -> host.shows(pat.nickname), "Pat nearby");
        assertTrue(seenBy(pat, quinn));

        host.phone.tap("top_bar_right_rl");
        host.phone.tap("nearby_man");
        host.waitFor(() -> host.phone.find("nearby_none_ll").isShown(), "nobody left under the men-only filter");

        host.phone.tap("top_bar_right_rl");
        host.phone.tap("nearby_clear");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> !seenBy(pat, quinn), "Quinn off Pat's list");
        assertFalse(host.phone.current() instanceof NearByActivity);
    }

    private boolean seenBy(Store.User viewer, Store.User user) {
        try {
            JSONArray people = host.call(viewer, "/lbs/nearby.json", "lat", "31.2310", "lng", "121.4740",
                    "set_loc", "0", "gender", "", "count", "50", "maxdis", "", "mintime", "", "rand", "0").getJSONArray("data");
            for (int i = 0; i < people.length(); i++) {
                if (people.getJSONObject(i).getLong("id") == user.id) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
