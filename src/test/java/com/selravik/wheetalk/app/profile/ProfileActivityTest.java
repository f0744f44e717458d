package com.selravik.wheetalk.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.server.ContactsArea;
import replacement.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class ProfileActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** On a friend's card the user sets a remark, blocks and reports the friend, and enlarges the avatar. */
    @Test
    public void remarkBlockReportAndAvatar() throws Exception {
        Store.User lena = host.newUser("lena");
        Store.User mark = host.newUser("mark");
        host.signIn(lena);
        host.call(lena, "/friends/invite.json", "username", mark.name, "reason", "hi");
        host.call(mark, "/friends/accept.json", "username", lena.name);
        host.waitFor(() -> IMContactManager.instance().findContact(mark.id) != null, "Mark among Lena's friends");

        UserEntity card = new UserEntity(mark.id);
        card.setMainName(mark.name);
        card.setNickName(mark.nickname);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("intent_userentity", card);
        host.phone.start(intent);
        assertTrue(host.shows(host.phone.current().getString(com.selravik.wheetalk.R.string.profile_send_msg)));

        host.phone.tap("top_bar_right_rl");
        host.phone.tap("modify_remark_btn");
        assertTrue(host.phone.current() instanceof ModifyRemarkActivity);
        host.phone.type("remark_net", "Marky");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> host.phone.current() instanceof ProfileActivity
                && "Marky".equals(((TextView) host.phone.find("name_remark_tv")).getText().toString()), "the remark");
        assertEquals("Marky", show(lena, mark).getString("remark_name"));

        host.phone.tap("top_bar_right_rl");
        host.phone.tap("block_btn");
        host.waitFor(() -> show(lena, mark).optInt("mute_status") == 1, "the block");

        host.phone.tap("top_bar_right_rl");
        host.phone.tap("report_btn");
        ListView reasons = (ListView) host.phone.find("details_lv");
        ContactsHost.layOut(reasons);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        host.waitFor(() -> !ContactsHost.server.area(ContactsArea.class).reports().isEmpty()
                && ContactsHost.server.area(ContactsArea.class).reports().toString().contains(
                lena.name + " reports user " + mark.name + ": reason 2"), "the report");

        host.phone.tap("acct_avatar_iv");
        assertTrue(host.phone.find("window_avatar_rl").isShown());

        // a finger dragged from the screen's left edge past its right side closes the card
        Activity screen = host.phone.current();
        View decor = screen.getWindow().getDecorView();
        for (float[] touch : new float[][]{{MotionEvent.ACTION_DOWN, 2}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 5000}}) {
            decor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), (int) touch[0], touch[1], 100, 0));
        }
        assertTrue(screen.isFinishing());
    }

    private JSONObject show(Store.User viewer, Store.User user) {
        try {
            return host.call(viewer, "/users/show.json", "username", user.name).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
