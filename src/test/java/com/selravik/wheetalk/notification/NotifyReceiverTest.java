package com.selravik.wheetalk.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prirara.ExternalPushNotifier;
import com.prirara.msg.imservice.service.core.CoreConstants;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.Notifier;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class NotifyReceiverTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A message pushed while no screen is open shows a notification. */
    @Test
    public void pushedMessageShowsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(ExternalPushNotifier.EXTERNAL_PUSH_ACTION);
        push.putExtra(CoreConstants.NOTIFY_DATA, "{\"type\":\"common\",\"id\":1,\"msg_id\":7,\"msg_type\":1,"
                + "\"from_id\":20002,\"to_id\":20001,\"session_key\":\"1_20002\",\"session_type\":1}");
        app.sendBroadcast(push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitFor(() -> shadowOf(manager).getNotification(4098) != null, "the notification");
    }

    /** After a logout has started the notification service, the phone's boot starts it again. */
    @Test
    public void bootRestartsNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        Notifier.startNotificationService(app);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationReceiver.NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
