package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class InviteFriendVerifyActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A request from the nearby list keeps the default message and says where it came from. */
    @Test
    public void nearbyRequestCarriesItsSource() throws Exception {
        Store.User erin = host.newUser("erin");
        Store.User frank = host.newUser("frank");
        host.signIn(erin);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendVerifyActivity.class);
        intent.putExtra("invite_user_name", frank.name);
        intent.putExtra("source_from", 1);
        host.phone.start(intent);
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> host.phone.current() == null || !(host.phone.current() instanceof InviteFriendVerifyActivity),
                "the request sent");

        JSONObject request = host.call(frank, "/friends/beinvited_list.json").getJSONArray("data").getJSONObject(0);
        assertEquals(erin.name, request.getString("username"));
        assertEquals("lbs", request.getString("source_type"));
        String app = RuntimeEnvironment.getApplication().getString(com.selravik.wheetalk.R.string.invite_from_nearby);
        String iAm = RuntimeEnvironment.getApplication().getString(com.selravik.wheetalk.R.string.i_am);
        assertEquals(app + "：" + iAm + erin.nickname, request.getString("reason"));
    }
}
