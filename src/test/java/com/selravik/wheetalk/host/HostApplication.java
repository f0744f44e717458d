package com.selravik.wheetalk.host;

import android.os.Environment;

import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;

import replacement.server.ReplacementServer;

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
            File setting = new File(Environment.getExternalStorageDirectory(), "ConfigForTest_WheeTalk.xml");
            setting.getParentFile().mkdirs();
            try {
                ReplacementServer.writeAppConfig(setting, "127.0.0.1", Integer.parseInt(port));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
