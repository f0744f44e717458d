/*
 * Extracts a zip archive into a folder named after a number, creating the folder and the
 * directories each entry needs. Every entry path is resolved against that folder, and one that
 * leads outside it aborts extraction. Returns true only when every entry was written.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {


    public static boolean unzip(String zipPath, String zipName, long zipFolderName) {
        // Paths are joined by plain concatenation, so "base/" and 42 give "base/42" while "base"
        // and 42 give "base42".
        File folder = new File(zipPath + zipFolderName);
        //若不存在则新建
        if (!folder.exists()) {
            // mkdir creates only the last level; if the parent is missing, later writes fail and
            // false is returned.
            folder.mkdir();
        }

        boolean unzipSuccess = false;
        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(
                            zipPath + zipName)));
            int readByte = 0;
            byte data[] = new byte[1024];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    resolveEntry(folder, entryName).mkdirs();

                } else {
                    File target = resolveEntry(folder, entryName);
                    // Creates each parent directory of a file entry one level at a time, so
                    // "a/b/c.txt" creates a and then a/b, even when the archive has no directory
                    // entries for them.
                    String[] rootPath = entryName.split("/");
                    if (rootPath != null) {
                        String preRuteV = "";
                        for (int i = 0; i < rootPath.length - 1; i++) {
                            File subFolder = resolveEntry(folder, preRuteV + "/" + rootPath[i]);
                            if (!subFolder.exists()) {
                                subFolder.mkdir();
                            }
                            // 累积上级目录路径
                            preRuteV = preRuteV + "/" + rootPath[i];
                        }
                    }

                    // An existing file at the target is overwritten, and the finally block closes
                    // its stream even if copying fails.
                    fileOutputStream = new FileOutputStream(target);
                    try {
                        while ((readByte = zipInputStream.read(data)) != -1) {
                            fileOutputStream.write(data, 0, readByte);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            // Reached only after every entry is extracted; a failure returns false but leaves
            // files already extracted in place.
            unzipSuccess = true;
        } catch (IOException e) {
            AppLogger.debug("zip:", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            AppLogger.debug("Exception:", e.getMessage());
        } finally {
            try {
                if (zipInputStream != null) zipInputStream.close();
            } catch (IOException ignored) {
            }
        }

        return unzipSuccess;
    }

    private static File resolveEntry(File folder, String entryName) throws IOException {
        File target = new File(folder + File.separator + entryName);
        String basePath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Comparing canonical paths resolves ".." parts and existing symbolic links, so an entry
        // such as "../x" throws here and unzip returns false.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return target;
    }

}
