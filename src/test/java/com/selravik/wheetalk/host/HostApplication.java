package com.selravik.wheetalk.host;

import android.os.Environment;

import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;
import java.io.PrintWriter;

/**
 * The app as the phone starts it, with the server setting already on the phone's storage: before
 * ApplicationContext starts, ConfigForTest_WheeTalk.xml points the app at the replacement server
 * whose HTTP port the host gives in the system property replacement.http.port.
 */
public class HostApplication extends ApplicationContext {

    @Override
    public void onCreate() {
        String port = System.getProperty("replacement.http.port");
        if (port != null) {
            String base = "http://127.0.0.1:" + port;
            File setting = new File(Environment.getExternalStorageDirectory(), "ConfigForTest_WheeTalk.xml");
            setting.getParentFile().mkdirs();
            try (PrintWriter out = new PrintWriter(setting, "UTF-8")) {
                out.println("<config>");
                out.println("<item name=\"sdk_route_ssl_host\">" + base + "/msg_server</item>");
                out.println("<item name=\"sdk_api_ssl_host\">" + base + "</item>");
                out.println("<item name=\"sdk_api_host\">" + base + "</item>");
                out.println("</config>");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
