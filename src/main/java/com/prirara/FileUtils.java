/*
 * Small file helpers: one extracts the last path component of a name written with either '/' or
 * '\' separators, and one computes a file's MD5 digest by streaming its contents, reporting any
 * failure as null.
 */
package com.prirara;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    /**
     * Evaluated once when the class loads, and it ends with a separator, so a relative name can be
     * appended directly.
     */
    public static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    public static String getFileName(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = lastSeparatorIndex(filename);
            // With no separator the index is -1, so the whole string is returned; "a/b\c.txt"
            // gives "c.txt".
            return filename.substring(index + 1);
        }
    }

    public static int lastSeparatorIndex(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int lastUnixPos = filename.lastIndexOf('/');
            int lastWindowsPos = filename.lastIndexOf('\\');
            return Math.max(lastUnixPos, lastWindowsPos);
        }
    }

    public static byte[] computeMd5(String path) {
        MessageDigest algorithm = null;
        DigestInputStream dis = null;
        FileInputStream fis = null;
        byte[] md5 = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(path);
            dis = new DigestInputStream(fis, algorithm);
            byte[] buffer = new byte[1024];
            // Reading drives the DigestInputStream, which feeds every byte into the digest; the
            // bytes themselves are discarded.
            while (dis.read(buffer) > 0) {
                ;
            }
            md5 = dis.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Each close is wrapped separately, so a failure on one, including a stream left
                // null when opening failed, does not skip the other. After any caught error, md5
                // stays null.
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5;
    }
}
