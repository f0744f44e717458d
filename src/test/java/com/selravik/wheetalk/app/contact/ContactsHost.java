package com.selravik.wheetalk.app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirara.FileUtils;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.host.Phone;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import replacement.server.ReplacementServer;
import replacement.server.Store;
import unnamed.AccountManager;

/**
 * The phone and the servers for the contacts tests. The app runs from its own ApplicationContext,
 * started after the replacement servers so that it reads their address; the user of the phone
 * is signed in as the login screen does; the other users act through the HTTP API, as their own
 * phones would.
 */
public class ContactsHost {

    /** One pair of servers for the whole test run; each test makes its own users. */
    public static ReplacementServer server;

    /** The app under test, started once the servers run and the setting points at them. */
    public static class App extends ApplicationContext {
        @Override
        public void onCreate() {
            try {
                if (server == null) {
                    server = new ReplacementServer(0, 0);
                    server.start();
                }
                File setting = new File(FileUtils.externalStorageDir, "ConfigForTest_WheeTalk.xml");
                setting.getParentFile().mkdirs();
                ReplacementServer.writeAppConfig(setting, InetAddress.getLoopbackAddress().getHostAddress(), server.httpPort());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    public final Phone phone = new Phone(System.out);
    private final LoginWatcher logins = new LoginWatcher();
    private boolean signedIn;
    private static int users;

    /** Keeps the last login event. */
    public static class LoginWatcher {
        volatile LoginEvent last;

        public void onEvent(LoginEvent event) {
            last = event;
        }
    }

    public ContactsHost() {
        EventBus.getDefault().register(logins);
        phone.settle(0);
    }

    /** A new account with a name no other test uses. */
    public Store.User newUser(String name) {
        Store.User user = server.store().addUser(name + (++users));
        user.nickname = "Nick " + user.name;
        return user;
    }

    /** Signs the phone's user in: the account the app keeps and the IM login. */
    public void signIn(Store.User user) {
        AccountManager account = AccountManager.getInstance();
        account.setUserId(user.id);
        account.setUsername(user.name);
        account.setNickname(user.nickname);
        account.setAccessToken(user.token);
        IMLoginManager.instance().login(user.name, user.id, user.token, "", true);
        signedIn = true;
        waitFor(() -> logins.last == LoginEvent.LOCAL_LOGIN_SUCCESS || logins.last == LoginEvent.LOCAL_TOKEN_LOGIN_SUCCESS,
                "login of " + user.name + " (last login event " + logins.last + ")");
    }

    /**
     * A new account registered as the app does it, with the phone number (86) given, and the
     * SMS code read from the server's log.
     */
    public Store.User registerWithPhone(String name, String phone) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            call(null, "/common/send_verify_code_to_phone.json", "phone_flag", "+86", "phone", phone, "type", "register");
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("verify code (\\d+)").matcher(log.toString());
        code.find();
        String token = call(null, "/oauth/access_register_token.json", "phone_flag", "+86", "phone", phone,
                "verify_code", code.group(1), "password", "secret1").getJSONObject("data").getString("initial_login_token");
        call(null, "/users/create_in_initial_login.json", "initial_login_token", token, "username", name + (++users));
        return server.store().userByName(name + users);
    }

    /** Another user's phone calls the API: a form POST with that user's token. */
    public JSONObject call(Store.User user, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder("access_token=").append(user == null ? "" : user.token);
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject reply = new JSONObject(body.toString("UTF-8"));
        assertEquals(reply.toString(), 0, reply.getInt("errcode"));
        return reply;
    }

    public void start(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        phone.start(intent);
    }

    /** Runs the phone until the condition holds, for up to 20 s. */
    public void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " on " + phone.current());
            }
            phone.settle(50);
        }
    }

    /** Whether a visible text view of the screen (or its showing popup or dialog) shows the text. */
    public boolean shows(String text) {
        return phone.roots().stream().anyMatch(root -> find(root, text) != null);
    }

    /** The visible view whose text is exactly the text, searched in the list rows too. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays out a list so that its rows exist as views. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    public void close() {
        EventBus.getDefault().unregister(logins);
        if (signedIn) {
            IMLoginManager.instance().logOut();
            phone.settle(100);
        }
    }
}
