/*
 * Turns the server configuration JSON into a ServerConfigManager.MsgServerDataSet and judges
 * whether a set is usable; ServerConfigManager runs both on its cached string. The JSON must have
 * a "data" object holding "msg_server", "upload_server" and "download_server" arrays of strings.
 * Unusable entries are dropped one by one, while a missing key or a wrong type makes the whole
 * parse return null.
 */
package com.prirara;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigParser {

    public static boolean isValidServerData(ServerConfigManager.MsgServerDataSet msgServerDataSet) {
        if (msgServerDataSet == null)
            return false;
        // All three lists must hold at least one entry; any null or empty list makes the set
        // invalid.
        if (msgServerDataSet.getMsgServers() == null || msgServerDataSet.getMsgServers().size() <= 0)
            return false;
        if (msgServerDataSet.getDownloadServers() == null || msgServerDataSet.getDownloadServers().size() <= 0)
            return false;
        if (msgServerDataSet.getUploadServers() == null || msgServerDataSet.getUploadServers().size() <= 0)
            return false;
        return true;
    }

    public static ServerConfigManager.MsgServerDataSet parseServerData(String serverConfig) {
        if (serverConfig == null) {
            return null;
        }
        try {
            // org.json's getJSONObject and getJSONArray throw JSONException for a missing key,
            // which is caught below and turned into a null result.
            JSONObject data = new JSONObject(serverConfig).getJSONObject("data");
            if (data == null) {
                return null;
            }
            ServerConfigManager.MsgServerDataSet dataSet = new ServerConfigManager.MsgServerDataSet();
            JSONArray msgServerArray = data.getJSONArray("msg_server");
            if (msgServerArray != null) {
                List<ServerConfigManager.MsgServerAddressEntity> msgServerList = new ArrayList<>();
                for (int i = 0; i < msgServerArray.length(); i++) {
                    String urlSrc = msgServerArray.getString(i);
                    if (urlSrc != null) {
                        String ip = parseMsgServerHost(urlSrc);
                        int port = parseMsgServerPort(urlSrc);
                        // Message servers are written as "host:port", so "abc:80" gives host abc
                        // and port 80. By contrast, "abc", "abc:", ":80", or a non-numeric or
                        // non-positive port leaves an empty host or port 0, and the entry is
                        // skipped.
                        if (!TextUtils.isEmpty(ip) && port > 0) {
                            msgServerList.add(new ServerConfigManager.MsgServerAddressEntity(ip, port));
                        }
                    }
                }
                dataSet.setMsgServers(msgServerList);
            }
            JSONArray uploadServerArray = data.getJSONArray("upload_server");
            List<ServerConfigManager.FileUploadServerEntity> uploadServers = new ArrayList<>();
            for (int i = 0; i < uploadServerArray.length(); i++) {
                String url = uploadServerArray.getString(i);
                // Upload and download URLs are kept as given; only empty strings are skipped.
                if (!TextUtils.isEmpty(url)) {
                    uploadServers.add(new ServerConfigManager.FileUploadServerEntity(url));
                }
            }
            dataSet.setUploadServers(uploadServers);
            JSONArray downloadServerArray = data.getJSONArray("download_server");
            List<ServerConfigManager.FileDownloadServerEntity> downloadFileServers = new ArrayList<>();
            for (int i = 0; i < downloadServerArray.length(); i++) {
                String url = downloadServerArray.getString(i);
                if (!TextUtils.isEmpty(url)) {
                    downloadFileServers.add(new ServerConfigManager.FileDownloadServerEntity(url));
                }
            }
            dataSet.setDownloadServers(downloadFileServers);
            return dataSet;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 解析 IP
    private static String parseMsgServerHost(String urlSrc) {
        if (urlSrc != null && urlSrc.contains(":")) {
            // Only the text before the first colon is used as the host, and parseMsgServerPort
            // reads the part after it, so anything after a second colon is ignored.
            String[] split = urlSrc.split(":");
            return split[0] != null ? split[0] : "";
        }
        return null;
    }

    // 解析端口
    private static int parseMsgServerPort(String urlSrc) {
        if (urlSrc != null && urlSrc.contains(":")) {
            String[] split = urlSrc.split(":");
            if (split.length < 2) {
                return 0;
            }
            try {
                // Integer.parseInt rejects spaces and letters, so "abc: 80" yields 0 through the
                // catch.
                return Integer.parseInt(split[1]);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

}
