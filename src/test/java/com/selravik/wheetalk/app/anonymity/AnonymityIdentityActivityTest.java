package com.selravik.wheetalk.app.anonymity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.contact.ContactsHost;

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
public class AnonymityIdentityActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Picking an identity from the server's list closes the screen and sets it on the server (a name with a space, whole). */
    @Test
    public void picksIdentity() throws Exception {
        Store.User eve = host.newUser("eve");
        host.signIn(eve);
        host.start(AnonymityIdentityActivity.class);
        GridView grid = (GridView) host.phone.find("anonymity_identity_gv");
        host.waitFor(() -> grid.getAdapter().getCount() > 1, "the identity list");
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        ContactsHost.find(grid, "Night owl").performClick();
        host.phone.settle(0);

        assertTrue(host.phone.current() == null || !(host.phone.current() instanceof AnonymityIdentityActivity));
        assertEquals("Night owl", SettingEntity.getTag());
        host.waitFor(() -> "Night owl".equals(tag(eve)), "the identity on the server");
    }

    /**
     * The list kept from an earlier visit has the saved identity second; the server's list has it
     * first, so the button drawn selected shows another identity after the refresh.
     */
    @Test
    public void refreshedListSelectsOnlyTheSavedIdentity() {
        Store.User eve = host.newUser("eve");
        host.signIn(eve);
        SettingEntity.saveTag("Night owl");
        HighChatPreferences.setAnonymityIdentityData(
                "{\"errcode\":0,\"data\":[{\"id\":2,\"name\":\"Stargazer\"},{\"id\":1,\"name\":\"Night owl\"}]}");
        host.start(AnonymityIdentityActivity.class);
        GridView grid = (GridView) host.phone.find("anonymity_identity_gv");
        ContactsHost.layOut(grid);
        Object pressed = grid.getContext().getDrawable(R.drawable.anonymity_identity_btn_pressed_bg).getConstantState();
        assertEquals(pressed, ContactsHost.find(grid, "Night owl").getBackground().getConstantState());
        host.waitFor(() -> grid.getAdapter().getCount() > 2, "the server's identity list");
        ContactsHost.layOut(grid);

        assertEquals(pressed, ContactsHost.find(grid, "Night owl").getBackground().getConstantState());
        assertNotEquals(pressed, ContactsHost.find(grid, "Stargazer").getBackground().getConstantState());
    }

    /**
     * The phone is offline, so no identity list shows; the user clears the custom identity he
     * saved before. No identity is there to pick: the screen stays and the identity is kept.
     */
    @Test
    public void clearingCustomIdentityWithoutTheListKeepsIt() throws Exception {
        Store.User eve = host.newUser("eve");
        host.signIn(eve);
        SettingEntity.saveTag("Foo");
        HighChatPreferences.setAnonymityUserCustomerIdentity("Foo");
        host.phone.act("network off");
        try {
            host.start(AnonymityIdentityActivity.class);
            host.waitFor(() -> host.phone.find("anonymity_identity_reload_rl").isShown(), "the reload row");
            // what a tap on the custom identity opens, without the keyboard, whose stand-in in the
            // host fails on this dialog's first showing
            AnonymityIdentityActivity.showIdentityDialog((AnonymityIdentityActivity) host.phone.current());
            host.phone.type("common_dialog_edit", "");
            host.phone.tap("common_dialog_ok_btn");
        } finally {
            host.phone.act("network on");
        }

        assertTrue(host.phone.current() instanceof AnonymityIdentityActivity);
        assertEquals("Foo", SettingEntity.getTag());
    }

    private String tag(Store.User user) {
        try {
            return host.call(user, "/anonymities/get_setting.json").getJSONObject("data").getString("tag_name");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
