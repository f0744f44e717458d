/*
 * Keeps process-wide SDK settings in static fields: a logging switch, a channel id, and server
 * hosts passed through to ApiUrls. initSDKConfig sets the logging switch and then tries to
 * override the hosts from an optional XML file in external storage. It should run before other
 * code reads these values.
 */
package com.prirara.msg.config;

import android.util.Xml;

import com.prirara.ApiUrls;
import com.prirara.FileUtils;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

public class SDKConfig {
    private static final String TAG = SDKConfig.class.getSimpleName();
    /** When set, setLogOpen no longer changes isLogOpen **/
    private static boolean initialized = false;
    public static boolean isLogOpen = true;
    public static String sChannelId = "setup";

    public static void initSDKConfig(boolean isLogOpen) {
        // Locking follows the passed value. init(true) keeps logging on against any later
        // setLogOpen(false). init(false) turns logging off but lets setLogOpen(true) turn it back
        // on.
        initialized = isLogOpen;
        SDKConfig.isLogOpen = initialized;

        loadTestConfig();
    }

    public static void setChannelId(String channelId) {
        SDKConfig.sChannelId = channelId;
    }

    public static void setLogOpen(boolean isLogOpen) {
        if (initialized)
            return;
        else
            SDKConfig.isLogOpen = isLogOpen;
    }

    public static void setHostConfig(String routeHost, String apiSslHost, String apiHost) {
        ApiUrls.setBaseUrls(routeHost, apiSslHost, apiHost);
    }

    /**
     * Does nothing when the file is absent. Any parse or I/O error is logged, and setHostConfig is
     * then skipped, so the hosts keep their earlier values.
     */
    private static void loadTestConfig() {
        SdkLogger logger = LoggerRegistry.getLogger(SDKConfig.class);

        String configFile = FileUtils.externalStorageDir + "ConfigForTest_WheeTalk.xml";
        File file = new File(configFile);

        if (file.exists()) {
            FileInputStream is = null;
            BufferedInputStream bis = null;

            try {
                is = new FileInputStream(file);
                bis = new BufferedInputStream(is, 80960);

                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(bis, "UTF-8");

                String host_route_ssl = null;
                String host_api_ssl = null;
                String host_api = null;

                int event_type = parser.getEventType();
                while (event_type != XmlPullParser.END_DOCUMENT) {
                    switch (event_type) {
                        case XmlPullParser.START_TAG:
                            // Only the first attribute's value is compared with the three keys.
                            // For example, an element with that attribute set to sdk_api_host and
                            // text h stores h in host_api. nextText moves the parser to the end
                            // tag before next() continues.
                            if (parser.getAttributeCount() > 0) {
                                String config = parser.getAttributeValue(0);

                                if ("sdk_route_ssl_host".equals(config)) {
                                    String tmp = parser.nextText();

                                    if (tmp != null) {
                                        host_route_ssl = tmp;
                                    }
                                }

                                if ("sdk_api_ssl_host".equals(config)) {
                                    String tmp = parser.nextText();

                                    if (tmp != null) {
                                        host_api_ssl = tmp;
                                    }
                                }

                                if ("sdk_api_host".equals(config)) {
                                    String tmp = parser.nextText();

                                    if (tmp != null) {
                                        host_api = tmp;
                                    }
                                }
                            }
                            break;
                    }

                    event_type = parser.next();
                }

                // Keys missing from the file stay null and are passed to setHostConfig as null. A
                // file with only sdk_api_host therefore passes null for the other two hosts.
                setHostConfig(host_route_ssl, host_api_ssl, host_api);
            } catch (Exception e) {
                logger.error(TAG, "read CONFIG_FILE_FOR_TEST exception:" + e.toString());
            } finally {
                // Each stream is closed in its own try, so a failure closing one does not skip the
                // other.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
