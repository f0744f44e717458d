package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class SearchContactActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Typing filters the user's friends by name; a tap opens the friend's card. */
    @Test
    public void filtersFriendsAndOpensCard() {
        Store.User ivy = host.newUser("ivy");
        Store.User jack = host.newUser("jack");
        host.signIn(host.newUser("kim"));
        ArrayList<UserEntity> friends = new ArrayList<>();
        friends.add(friend(ivy));
        friends.add(friend(jack));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchContactActivity.class);
        intent.putExtra("intent_contacts", friends);
        host.phone.start(intent);

        host.phone.type("add_contact_et", "ivy");
        host.waitFor(() -> host.shows(ivy.nickname), "Ivy in the results");
        assertFalse(host.shows(jack.nickname));
        ListView results = (ListView) host.phone.find("add_contact_lv");
        ContactsHost.layOut(results);
        results.performItemClick(results.getChildAt(0), 0, 0);
        host.phone.settle(0);
        assertTrue(host.phone.current() instanceof ProfileActivity);
        assertEquals(ivy.id, ProfileActivity.getUser((ProfileActivity) host.phone.current()).getPeerId());
    }

    private static UserEntity friend(Store.User user) {
        UserEntity entity = new UserEntity(user.id);
        entity.setMainName(user.name);
        entity.setNickName(user.nickname);
        entity.setRemark("");
        entity.setPhone("");
        entity.setAvatar("");
        return entity;
    }
}
