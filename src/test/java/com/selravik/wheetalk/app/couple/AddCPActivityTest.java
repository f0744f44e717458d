package com.selravik.wheetalk.app.couple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.couple.activity.AddCPActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AddCPActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The home chat list's CP tip leads to the suggestions, other users; "Add" on one sends that
     * user a CP friend request.
     */
    @Test
    public void suggestsUsersAndSendsCpRequest() throws Exception {
        host.newUser("tara");
        Store.User uma = host.newUser("uma");
        host.signIn(uma);
        host.start(MainActivity.class);
        host.waitFor(() -> host.shows(host.phone.current().getString(R.string.cp_add_cp_more)), "the CP tip");
        host.phone.tap("cp_chat_list_add_cp_more_tv");
        ListView list = (ListView) host.phone.find("cp_add_cp_lv");
        host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, "suggestions");
        ContactsHost.layOut(list);
        View row = list.getChildAt(0);
        String nickname = ((TextView) row.findViewById(R.id.cp_add_cp_name_tv)).getText().toString();
        Store.User suggested = null;
        for (Store.User user : ContactsHost.server.store().users()) {
            if (user.nickname.equals(nickname)) {
                suggested = user;
            }
        }
        assertNotNull(nickname, suggested);

        row.findViewById(R.id.cp_add_cp_confirm_tv).performClick();
        host.phone.settle(0);
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> host.phone.current() instanceof AddCPActivity, "back on the suggestions");
        JSONArray waiting = host.call(suggested, "/friends/beinvited_list.json").getJSONArray("data");
        assertEquals(uma.name, waiting.getJSONObject(waiting.length() - 1).getString("username"));
        assertEquals("cp_2", waiting.getJSONObject(waiting.length() - 1).getString("source_type"));
    }
}
