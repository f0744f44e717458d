/*
 * Logging helper for the SDK: info messages go only to logcat, while warnings and errors also go
 * to a daily text file under the external storage directory. Each call re-reads
 * SDKConfig.isLogOpen, so switching that flag takes effect on the next call. The log directory and
 * file name are computed once when the class loads, so the file name keeps the load day's date for
 * the life of the process.
 */
package com.prirara;

import android.os.Environment;
import android.util.Log;

import com.prirara.msg.config.SDKConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 系统打印日志
 */
public class BootLog {

    private static boolean enabled = true;
    private static boolean logEnabled = enabled && SDKConfig.isLogOpen;
    private static final String LOG_DIR = getStorageDir() + "chatapp-boot/sdk_logs/";

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final String today = dateFormat.format(new Date(System.currentTimeMillis()));
    private static final String LOG_NAME = "bootlog" + today + ".txt";

    private static void refreshLogEnabled() {
        logEnabled = enabled && SDKConfig.isLogOpen;
    }

    public static void i(String tag, String message) {
        refreshLogEnabled();

        if (logEnabled) {
            Log.i(tag, "BootLog $ " + message);
        }
    }

    /**
     * Unlike i, this method and e also append the message to the log file.
     */
    public static void w(String tag, String message) {
        refreshLogEnabled();

        if (logEnabled) {
            Log.w(tag, "BootLog $ " + message);
            writeToFile(LOG_NAME, tag, "BootLog $ " + message);
        }
    }

    public static void e(String tag, String message) {
        refreshLogEnabled();

        if (logEnabled) {
            Log.e(tag, "BootLog $ " + message);
            writeToFile(LOG_NAME, tag, "BootLog $ " + message);
        }
    }

    private static void writeToFile(String name, String tag, String text) {
        RandomAccessFile rf = null;
        try {

            // Without mounted external storage the entry is dropped silently; the logcat copy has
            // already been written.
            if (!isStorageMounted()) {
                return;
            } else {
                File dir = new File(LOG_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            File file = new File(LOG_DIR, name);
            if (!file.exists()) {
                file.createNewFile();
            }

            rf = new RandomAccessFile(file, "rw");// r, read-only; rw,读写;
            // Seeking to the current length appends the entry instead of overwriting the file from
            // its start.
            rf.seek(file.length());
            // Each entry is preceded by CRLF, so the first line of a new file is blank.
            String sb = "\r\n" + formatLine(tag, text);
            // getBytes encodes with the platform default charset.
            rf.write(sb.getBytes());
        } catch (Exception e) {
            // Failures only go to logcat; the caller never sees them.
            Log.e("BootLog", e.toString(), e);

        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    Log.e("BootLog", e.toString(), e);
                }
            }
        }
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    public static String getStorageDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Ensures a trailing separator so LOG_DIR can be built by plain concatenation.
        if (!path.endsWith(File.separator)) {
            return path + File.separator;
        }
        return path;
    }

    private static String formatLine(String tag, String text) {
        String date;
        // SimpleDateFormat is not thread-safe, so the shared instance is locked while formatting.
        synchronized (timeFormat) {
            date = timeFormat.format(Calendar.getInstance().getTime());
        }

        Thread thread = Thread.currentThread();
        long tid = thread.getId();
        String thname = thread.getName();

        StringBuilder builder = new StringBuilder();

        // Line layout: a fixed numeric prefix, the thread id and name in parentheses, the
        // timestamp, the tag after "Class:" and the message after ">".
        builder.append(9012)
                .append(" (Trd: ").append(tid)
                .append(" ").append(thname).append(") ")
                .append(date).append(" Class: ").append(tag)
                .append(" > ").append(text);

        return builder.toString();
    }
}
