package unnamed;

import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;

/**
 * The app's directories. Each path ends with a separator and is created on first use.
 * <pre>
 * &lt;external&gt;/WheeTalk/            root: pictures and videos the user saves (media-scanned)
 * &lt;external&gt;/.wheetalk/           base: emoticon sets, head, anonymity, group avatars
 * &lt;base&gt;log/, media/, download/, image/, temp/
 * &lt;app data&gt;/files/, &lt;app data&gt;/cache/
 * </pre>
 */
public class StoragePaths {

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    public static String getRootDir() {
        return dir(StorageUtils.getExternalStoragePath() + "WheeTalk" + File.separator);
    }

    public static String getBasePath() {
        return dir(StorageUtils.getExternalStoragePath() + ".wheetalk" + File.separator);
    }

    public static String getLogDir() {
        return dir(getBasePath() + "log" + File.separator);
    }

    /**
     * Guide video copied out of the assets.
     */
    public static String getMediaDir() {
        return dir(getBasePath() + "media" + File.separator);
    }

    /**
     * Files of received messages (videos), named after the last segment of their URL.
     */
    public static String getDownloadDir() {
        return dir(getBasePath() + "download" + File.separator);
    }

    /**
     * Pictures being sent: the preview screen writes here and the chat screens read the file
     * name back from it.
     */
    public static String getSaveDir() {
        return dir(getBasePath() + "image" + File.separator);
    }

    public static String getTempPath() {
        return dir(getBasePath() + "temp" + File.separator);
    }

    public static String getDataDir() {
        return dir(ApplicationContext.getInstance().getFilesDir().getAbsolutePath() + File.separator);
    }

    public static String getCacheDir() {
        return dir(ApplicationContext.getInstance().getCacheDir().getAbsolutePath() + File.separator);
    }
}
