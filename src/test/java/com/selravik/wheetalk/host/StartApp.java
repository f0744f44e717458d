package com.selravik.wheetalk.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import replacement.server.ReplacementServer;

/**
 * The start command: starts the replacement servers (HTTP and IM socket, on the ports given by
 * replacement.http.port and replacement.im.port, free ports when unset), unless
 * replacement.connect=true says they already run, then runs the app (AppSession) against them.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("actions", args[0]);
        }
        ReplacementServer server = null;
        if (!Boolean.getBoolean("replacement.connect")) {
            server = new ReplacementServer(Integer.getInteger("replacement.http.port", 0),
                    Integer.getInteger("replacement.im.port", 0));
            server.start();
            System.setProperty("replacement.http.port", String.valueOf(server.httpPort()));
        }
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(failure -> System.out.println("! " + failure.getTrace()));
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
