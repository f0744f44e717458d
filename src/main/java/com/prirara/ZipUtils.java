/*
 * Extracts a zip stream into a destination directory, creating the directory if needed. Each entry
 * is written either as a folder or as a file copied in 1 KB chunks.
 */
package com.prirara;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(InputStream inputStream, String dest) throws IOException {
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        if (!destDir.isDirectory()) {
            throw new IOException("Invalid unzip destination directory " + destDir);
        }

        if (inputStream == null) {
            throw new IOException("InputStream is null");
        }

        // The ZipInputStream is never closed here, so inputStream stays open and belongs to the
        // caller.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        while (true) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                break;
            }

            // Canonical paths resolve ".." segments. With dest /d, an entry "../x" becomes /x,
            // which does not start with "/d/", so the method throws before writing anything for
            // that entry.
            String zipEntryName = destDir.getAbsolutePath() + File.separator + zipEntry.getName();
            String name = zipEntry.getName();
            // reject entries that would be written outside the destination directory
            if (!new File(zipEntryName).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Zip entry is outside of the destination directory " + name);
            }
            // Entry names ending in the separator are folders; on Android, File.separatorChar is
            // '/', the separator that zip names use.
            if (name.charAt(name.length() - 1) == File.separatorChar) {
                // ensure the folder is created
                File f = new File(zipEntryName);
                if (!f.exists() && !f.mkdirs()) {
                    throw new IOException("Unable to create folder " + f);
                }
            } else {
                // Parent folders are not created for file entries, so they must already exist or
                // come from an earlier folder entry. An existing file at this path is overwritten.
                FileOutputStream fileoutputstream = new FileOutputStream(zipEntryName);
                try {
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = zipInputStream.read(buf)) != -1) {
                        fileoutputstream.write(buf, 0, n);
                    }
                    // ensure the zip entry is closed
                    zipInputStream.closeEntry();
                } finally {
                    fileoutputstream.close();
                }
            }
        }
    }

}
