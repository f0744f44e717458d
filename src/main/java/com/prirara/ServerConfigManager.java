/*
 * Holds the current server configuration as a process-wide singleton: lists of message, upload and
 * download servers, plus an index into each. init stores the application context and restores the
 * last configuration from a cached JSON string, which ServerConfigParser parses and validates
 * before use. setServerData replaces everything by first running reset, which empties the old
 * lists, zeroes the indexes and blanks the cache, and then stores the new lists and caches the raw
 * string. Callers read the current entry of a list and move to another through the next methods.
 */
package com.prirara;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ServerConfigManager {
    private static final String TAG = ServerConfigManager.class.getSimpleName();
    /**
     * This is volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ServerConfigManager instance;
    private Context context;
    private MsgServerDataSet serverDataSet;
    private List<MsgServerAddressEntity> msgServerList;
    private List<FileUploadServerEntity> uploadServerList;
    private List<FileDownloadServerEntity> downloadServerList;
    /**
     * Positions in the three lists; reset sets all of them to 0.
     */
    private int msgServerIndex, uploadServerIndex, downloadServerIndex;

    private ServerConfigManager() {
    }

    public static ServerConfigManager getInstance() {
        if (instance == null) {
            synchronized (ServerConfigManager.class) {
                if (instance == null) {
                    instance = new ServerConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held by the singleton. init must run before reset or setServerData, because both
        // hand this context to the cache.
        this.context = context.getApplicationContext();
        loadFromCache();
    }

    private void loadFromCache() {
        String serverConfig = loadCache(this.context);
        if (!TextUtils.isEmpty(serverConfig)) {
            MsgServerDataSet msgServerDataSet = ServerConfigParser.parseServerData(serverConfig);
            // A cached configuration is applied only when all three lists are non-empty; otherwise
            // the fields stay as they were.
            if (ServerConfigParser.isValidServerData(msgServerDataSet)) {
                setServerData(msgServerDataSet, serverConfig);
            }
        }
    }

    public void reset() {
        if (msgServerList != null) {
            // clear() empties the list objects themselves, which are the same lists held by the
            // previous MsgServerDataSet, so that set is emptied too.
            msgServerList.clear();
            msgServerList = null;
        }
        if (uploadServerList != null) {
            uploadServerList.clear();
            uploadServerList = null;
        }
        if (downloadServerList != null) {
            downloadServerList.clear();
            downloadServerList = null;
        }
        if (serverDataSet != null) {
            serverDataSet = null;
        }
        msgServerIndex = 0;
        uploadServerIndex = 0;
        downloadServerIndex = 0;
        saveCache(this.context, "");
    }

    public void setServerData(MsgServerDataSet serverDataSet, String serverData) {
        synchronized (ServerConfigManager.class) {
            // reset writes an empty cache, and saveCache below then overwrites it with serverData,
            // so after the call the cache holds the new string.
            reset();
            this.serverDataSet = serverDataSet;
            this.msgServerList = serverDataSet.getMsgServers();
            this.uploadServerList = serverDataSet.getUploadServers();
            this.downloadServerList = serverDataSet.getDownloadServers();
            saveCache(this.context, serverData);
        }
    }

    private void saveCache(Context ctx, String serverData) {
        SystemConfig.setMsgServerDataCache(ctx, serverData);
    }

    private String loadCache(Context ctx) {
        return SystemConfig.getMsgServerDataCache(ctx);
    }

    public MsgServerAddressEntity getCurrentMsgServer() {
        // Returns null for a missing or empty list, and also once nextMsgServer has moved the
        // index past the end. The index goes back to 0 only through reset.
        return msgServerList != null && msgServerList.size() > 0 && msgServerIndex < msgServerList.size() ?
                msgServerList.get(msgServerIndex) : null;
    }

    // 切换到下一个通讯服务
    public void nextMsgServer() {
        msgServerIndex ++;
    }

    public FileUploadServerEntity getCurrentUploadServer() {
        return uploadServerList != null && uploadServerList.size() > 0 ?
                uploadServerList.get(uploadServerIndex) : null;
    }

    // 切换服务，返回下一个可用上传服务
    public FileUploadServerEntity nextUploadServer() {
        // With three servers and index 0, two calls return entries 1 and 2. A third call finds no
        // next entry, sets the index back to 0 and returns null, so getCurrentUploadServer then
        // gives the first entry again.
        if (hasNextUploadServer()) {
            advanceUploadIndex();
            return getCurrentUploadServer();
        } else {
            uploadServerIndex = 0;
            return null;
        }
    }

    // 推进文件上传服务列表到下一个
    public void advanceUploadIndex(){
        uploadServerIndex++;
    }

    // 是否还有下一个上传服务地址
    private boolean hasNextUploadServer() {
        // True while the index is below the last position; a null or empty list gives false.
        return uploadServerList != null && uploadServerIndex < uploadServerList.size() - 1;
    }

    public FileDownloadServerEntity getCurrentDownloadServer() {
        return uploadServerList != null && uploadServerList.size() > 0 ?
                downloadServerList.get(downloadServerIndex) : null;
    }

    public FileDownloadServerEntity nextDownloadServer() {
        if (hasNextDownloadServer()) {
            // downloadServerIndex is written only by reset, so it stays 0. Two or more servers
            // give the second entry, one server gives the first, and a null or empty list gives
            // null. The index is not advanced.
            return downloadServerList.get(downloadServerIndex + 1);
        } else {
            return downloadServerList != null && downloadServerList.size() > 0 ? downloadServerList.get(0) : null;
        }
    }

    private boolean hasNextDownloadServer() {
        return downloadServerList != null && downloadServerIndex < downloadServerList.size() - 1;
    }

    /**
     * Plain holder filled by ServerConfigParser. setServerData takes over its lists directly
     * rather than copying them.
     */
    public static class MsgServerDataSet {
        // 通讯服务列表
        private List<MsgServerAddressEntity> msgServers;
        // 文件上传服务列表
        private List<FileUploadServerEntity> uploadServers;
        // 文件下载服务列表
        private List<FileDownloadServerEntity> downloadServers;

        public MsgServerDataSet() {
        }

        public List<MsgServerAddressEntity> getMsgServers() {
            return msgServers;
        }

        public void setMsgServers(List<MsgServerAddressEntity> msgServers) {
            this.msgServers = msgServers;
        }

        public List<FileUploadServerEntity> getUploadServers() {
            return uploadServers;
        }

        public void setUploadServers(List<FileUploadServerEntity> uploadServers) {
            this.uploadServers = uploadServers;
        }

        public List<FileDownloadServerEntity> getDownloadServers() {
            return downloadServers;
        }

        public void setDownloadServers(List<FileDownloadServerEntity> downloadServers) {
            this.downloadServers = downloadServers;
        }

        @Override
        public String toString() {
            return "MsgServerDataSet{" +
                    "msgServerEntityList=" + msgServers +
                    ", uploadFileServerEntityList=" + uploadServers +
                    ", downloadFileServerEntityList=" + downloadServers + '}';
        }
    }

    // 通讯服务地址
    public static class MsgServerAddressEntity {
        private String ip;
        private int port;

        public MsgServerAddressEntity() {
        }

        public MsgServerAddressEntity(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        @Override
        public String toString() {
            return "MsgServerAddressEntity{" +
                    "ip='" + ip + '\'' +
                    ", port=" + port + '}';
        }

        public static boolean isValid(MsgServerAddressEntity server) {
            // This is the same test ServerConfigParser applies before adding an entry, so entries
            // created by the parser always pass it.
            return server != null && !TextUtils.isEmpty(server.getIp()) && server.getPort() > 0;
        }
    }

    // 文件上传服务地址
    public static class FileUploadServerEntity {
        private String url;

        public FileUploadServerEntity() {
        }

        public FileUploadServerEntity(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "FileServerEntity{" +
                    "file_upload_server_url='" + url + '\'' + '}';
        }

        public String getUrl() {
            return url;
        }
    }

    // 文件下载服务地址
    public static class FileDownloadServerEntity {
        private String url;

        public FileDownloadServerEntity() {
        }

        public FileDownloadServerEntity(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "FileServerEntity{" +
                    "file_download_server_url='" + url + '\'' + '}';
        }

        public String getUrl() {
            return url;
        }
    }
}
