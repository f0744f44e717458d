package com.selravik.wheetalk.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * One run of the app under Robolectric for the start command: launches SplashActivity from the
 * manifest, then carries out the user's actions, one a line, from the file named by the system
 * property actions or from standard input. Not a test of its own (StartApp runs it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone(System.out);
        phone.launch();
        phone.print();
        String file = System.getProperty("actions");
        try (BufferedReader in = new BufferedReader(file == null || file.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    if (line.equals("quit")) {
                        break;
                    }
                    if (!phone.act(line)) {
                        System.out.println("actions: tap ID | type ID TEXT | back | wait [MS] | print | shot FILE"
                                + " | start CLASS [key=v key:i=1 key:l=1 key:z=true] | quit");
                    }
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
            }
        }
    }
}
