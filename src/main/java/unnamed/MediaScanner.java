package unnamed;

import android.media.MediaScannerConnection;

import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks picture files and hands new ones to the system media scanner, so the album lists them.
 */
public class MediaScanner {

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Scans a file, or every file directly inside a folder.
     */
    public static void scan(String path) {
        File file = new File(path);
        List<String> paths = new ArrayList<String>();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    paths.add(child.getAbsolutePath());
                }
            }
        } else if (file.isFile()) {
            paths.add(file.getAbsolutePath());
        }
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(ApplicationContext.getInstance(), paths.toArray(new String[0]), null, null);
        }
    }
}
