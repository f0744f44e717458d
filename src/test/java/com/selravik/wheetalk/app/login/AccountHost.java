package com.selravik.wheetalk.app.login;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.selravik.wheetalk.app.contact.ContactsHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ContactsHost for the account screens, with two chores of the phone that the host lacks. The app
 * binds CoreService in ApplicationContext.onCreate, before the phone has created the service, and
 * that bind got no binder: the bind is made again now that the service runs, as the system would
 * have connected it, so the screens' logins reach the service. At the end a user who logged in
 * through the app's screens is logged out too, so that the next test starts on a closed connection.
 */
public class AccountHost extends ContactsHost {

    public AccountHost() {
        CoreServiceProxy.instance().bindService();
        phone.settle(0);
    }

    /** Does what makes the server send an SMS and returns the code, read from the server's log. */
    public String smsCode(Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("verify code (\\d+)").matcher(log.toString());
        if (!code.find()) {
            throw new AssertionError("no SMS in the server's log: " + log);
        }
        // a user takes a moment to read it (taps within 500 ms of the last one are dropped)
        phone.settle(500);
        return code.group(1);
    }

    @Override
    public void close() {
        super.close();
        if (CoreServiceProxy.instance().isLogined()) {
            // logged in through the app's own screens
            IMLoginManager.instance().logOut();
            phone.settle(100);
        }
    }
}
