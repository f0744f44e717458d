package com.selravik.wheetalk.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One run of the app under Robolectric for the start command: launches SplashActivity from the
 * manifest, then carries out the user's actions, one a line, from the file named by the system
 * property actions or from standard input. Not a test of its own (StartApp runs it). The phone
 * receives the codes the server sends (its log, on this console): {sms} and {picture} in an action
 * stand for the last SMS code and picture code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, shadows = {Hardware.Microphone.class, Hardware.Lens.class, Hardware.VideoDecoder.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    private static final Pattern CODE = Pattern.compile("\\[account\\] (SMS|picture)\\b.*code (\\w+)");
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    @Test
    public void run() throws Exception {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                Matcher code = CODE.matcher(String.valueOf(line));
                if (code.find()) {
                    codes.put("{" + code.group(1).toLowerCase() + "}", code.group(2));
                }
                super.println(line);
            }
        });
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
                for (Map.Entry<String, String> code : codes.entrySet()) {
                    line = line.replace(code.getKey(), code.getValue());
                }
                System.out.println("> " + line);
                try {
                    if (line.equals("quit")) {
                        break;
                    }
                    if (!phone.act(line)) {
                        System.out.println("actions: tap ID [TEXT | #N] | type ID TEXT | drag ID [DX] DY [MS [HOLD]] | press ID MS | enter ID | back | wait [MS] | print | shot FILE"
                                + " | start CLASS [key=v key:i=1 key:l=1 key:z=true] | broadcast ACTION | network off|on | launch | tap notification N | quit");
                    }
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
            }
        }
    }
}
