package com.selravik.wheetalk.app.common.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.selravik.wheetalk.app.contact.ContactsHost;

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
public class ReportActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Submit stays off until a reason is picked; the report reaches the server with that reason. */
    @Test
    public void reportsUserWithChosenReason() {
        Store.User nina = host.newUser("nina");
        Store.User oscar = host.newUser("oscar");
        host.signIn(nina);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("intent_report_user_name", oscar.name);
        host.phone.start(intent);
        assertFalse(host.phone.find("top_bar_right_rl").isEnabled());

        ListView reasons = (ListView) host.phone.find("report_type_lv");
        ContactsHost.layOut(reasons);
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        assertTrue(host.phone.find("top_bar_right_rl").isEnabled());
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> ContactsHost.server.area(ContactsArea.class).reports()
                .contains(nina.name + " reports user " + oscar.name + ": reason 3"), "the report");
    }
}
