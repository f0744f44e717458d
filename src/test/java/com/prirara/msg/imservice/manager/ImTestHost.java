package com.prirara.msg.imservice.manager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.prirara.FileUtils;
import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.config.SDKConfig;
import com.prirara.msg.imservice.event.GroupMessageEvent;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.selravik.wheetalk.host.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;
import replacement.server.ReplacementServer;
import replacement.server.Store;

/**
 * The phone's part for the IM tests: the replacement server runs in this JVM on free ports, the
 * setting file points the app at it, CoreService is created and its binder handed to
 * CoreServiceProxy's bindService, MasterManager is started as ApplicationContext does, and the
 * Phone runs the main looper, the started NotifyService and due alarms while the test waits for
 * the IM events.
 */
public class ImTestHost {
    final Phone phone = new Phone(System.out);
    final ReplacementServer server;
    final Application app = RuntimeEnvironment.getApplication();
    private final CoreService coreService;
    private final Recorder recorder = new Recorder();

    /** Keeps every IM event the app posts. */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        public void onEvent(LoginEvent event) {
            add(event);
        }

        public void onEvent(MessageEvent event) {
            add(event);
        }

        public void onEvent(GroupMessageEvent event) {
            add(event);
        }

        public void onEvent(PriorityEvent event) {
            add(event);
        }

        private synchronized void add(Object event) {
            events.add(event);
        }

        synchronized Object take(Predicate<Object> match) {
            for (Object event : events) {
                if (match.test(event)) {
                    events.remove(event);
                    return event;
                }
            }
            return null;
        }
    }

    ImTestHost() throws Exception {
        server = new ReplacementServer(0, 0);
        server.start();
        File setting = new File(FileUtils.externalStorageDir, "ConfigForTest_WheeTalk.xml");
        setting.getParentFile().mkdirs();
        server.writeAppConfig(setting, InetAddress.getLoopbackAddress().getHostAddress());
        SDKConfig.initSDKConfig(false);

        // What ApplicationContext.startCoreService and the phone do: the service, its binder, the bind.
        Intent intent = new Intent(app, CoreService.class);
        coreService = Robolectric.buildService(CoreService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                coreService.onBind(intent));
        CoreServiceProxy.instance().startManager(app);
        CoreServiceProxy.instance().bindService();
        MasterManager.instance().init(app);
        EventBus.getDefault().register(recorder);
        phone.settle(0);
    }

    /** Waits up to 20 s for an event the match accepts, and takes it. */
    @SuppressWarnings("unchecked")
    <T> T await(Class<T> type, Predicate<T> match, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Object event = recorder.take(e -> type.isInstance(e) && match.test((T) e));
            if (event != null) {
                return (T) event;
            }
            phone.settle(50);
        }
        fail("no " + what);
        return null;
    }

    /** Logs in with the token through the app's own login call, as the login screen does. */
    void login(Store.User user, String token, LoginEvent expected) {
        IMLoginManager.instance().login(user.name, user.id, token, "", true);
        await(LoginEvent.class, e -> e == expected, expected + " for " + user.name);
    }

    void logout() {
        IMLoginManager.instance().logOut();
        await(LoginEvent.class, e -> e == LoginEvent.LOG_OUT_COMPLETE, "logout");
    }

    /** Stops the server and lets the app see its connection end before the next test. */
    void close() throws Exception {
        server.stop();
        phone.settle(500);
        EventBus.getDefault().unregister(recorder);
        EventBus.getDefault().unregister(coreService);
    }
}
