/*
 * Central storage paths and sizes, all computed once when the class is first loaded: directories
 * under the root and base storage paths, a temporary picture file, the versions.json URL under the
 * API base URL, and a 200dp crop size in pixels. StoragePaths, AppContextHolder and
 * ApplicationContext must be ready before any constant here is first read.
 */
package unnamed;

import android.util.TypedValue;

import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;

public class PathConstants {

    public static final String ROOT_DIR = StoragePaths.getRootDir();
    public static final String RECENT_DIR = ROOT_DIR + "recent" + File.separator;
    public static final String PICTURE_DIR = ROOT_DIR + "picture" + File.separator;
    public static final String TMP_PICTURE_PATH = PICTURE_DIR + "tmp.jpg";
    public static final String VERSIONS_JSON_URL = AppContextHolder.getApiBaseUrl() + "/common/versions.json";
    public static final String HEAD_DIR = StoragePaths.getBasePath() + "head" + File.separator;
    public static final String DATA_DIR = StoragePaths.getDataDir();
    public static final String ANONYMOUS_DIR = StoragePaths.getBasePath() + File.separator + "anonymity" + File.separator;
    /**
     * Converted with the screen density, so for example at density 2 this is 400px.
     */
    public static final int CROP_SIZE_PX = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            200, ApplicationContext.getInstance().getResources().getDisplayMetrics());
}
