package com.selravik.wheetalk.app.common.offline;

import static org.junit.Assert.assertEquals;

import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import replacement.server.Store;
import unnamed.AppContextHolder;
import unnamed.OfflineManager;
import unnamed.OfflineResponseRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class OfflineServiceTest {
    private ContactsHost host;
    private int delivered;

    public void onEvent(OfflineResponseRecord record) {
        delivered++;
    }

    @Before
    public void setUp() {
        host = new ContactsHost();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.close();
    }

    /** A setting queued while the phone has no network is sent when the network comes back. */
    @Test
    public void resendsQueuedRequestWhenNetworkReturns() throws Exception {
        Store.User wendy = host.newUser("wendy");
        OfflineEntity entity = new OfflineEntity();
        entity.setUserId(wendy.id);
        entity.setMethod("{\"access_token\":" + wendy.token + "}");
        entity.setBody("{\"find_by_phone\":-1,\"find_mobile_contact\":-1}");
        entity.setHeader(AppContextHolder.getApiBaseUrl() + "/users/set_privacy.json");
        entity.setUrl("post");

        OfflineManager queue = OfflineManager.getInstance();
        host.phone.act("network off");
        queue.enqueue(entity);
        host.phone.settle(1500);
        assertEquals(0, delivered);

        host.phone.act("network on");
        host.waitFor(() -> delivered == 1, "the resent request answered");
        assertEquals(-1, host.call(wendy, "/users/show_current_user.json").getJSONObject("data").getInt("find_by_phone"));
    }
}
