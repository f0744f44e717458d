/*
 * Maps a URL to a file in the download directory, named by the URL's last path segment with any
 * query dropped.
 */
package unnamed;

public final class LocalPathUtil {
    public static  String toLocalPath(String url) {
        String p ;
        // Example: a/b/v.mp4?x=1 becomes the download dir plus v.mp4. URLs that share a file name
        // therefore map to the same path.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?")) ;
        }
        if (url.contains("/")) {
            p = StoragePaths.getDownloadDir() +  url.substring(url.lastIndexOf("/") + 1) ;
        } else {
            p = StoragePaths.getDownloadDir() + url ;
        }

        if (p.contains("?")) {
            p = p.substring(0, p.indexOf("?")) ;
        }

        return  p ;

    }
}
