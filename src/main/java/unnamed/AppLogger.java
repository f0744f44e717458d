/*
 * Wraps Android logcat output and appends selected entries to dated text files under the log
 * directory. The level methods warn, debug, info and error print only while AppContextHolder
 * reports debug mode. errorAndSave, logPanic and logException also go through appendToFile. That
 * method creates a file with a device-information header the first time, then appends one
 * timestamped line per call. File names carry a yyyyMMdd stamp fixed when the class loads, and
 * deleteOldLogs prunes files dated more than seven days back.
 */
package unnamed;

import android.util.Log;

import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Logger wrapper to file.
 */
public class AppLogger {
    /**
     * SimpleDateFormat is not thread-safe, so formatLogLine formats with this instance only inside
     * a synchronized block on it.
     */
    private final static SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private final static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private final static String logDir = StoragePaths.getLogDir();
    /**
     * Computed once at class load, so a process that keeps running past midnight goes on writing
     * to the earlier day's error and exception files.
     */
    private final static String dateStamp = dateFormat.format(new Date(System.currentTimeMillis()));
    private final static String errorFileName = "highchat_error" + dateStamp + ".txt";
    private final static String exceptionFileName = "highchat_exception" + dateStamp + ".txt";

    public static void warn(String className, String msg) {
        if (AppContextHolder.isDebug()) {
            Log.w(className, msg);
        }
    }

    /**
     * Print debug info only in debug mode.
     */
    public static void debug(String className, String msg) {
        // The thread id and name are prefixed so interleaved output from several threads can be
        // told apart in logcat.
        if (AppContextHolder.isDebug()) {
            // Add current thread infomation
            Thread currThread = Thread.currentThread();
            StringBuilder debugText = new StringBuilder();
            debugText.append(" (Trd: ").append(currThread.getId()).append(" ")
                    .append(currThread.getName()).append(") ")
                    .append(className).append(" > ").append(msg);
            Log.d(className, debugText.toString());
        }
    }

    public static void info(String className, String msg) {
        if (AppContextHolder.isDebug()) {
            Log.i(className, msg);
        }
    }

    public static void error(String className, String msg) {
        if (AppContextHolder.isDebug()) {
            Log.e(className, msg);
        }
    }

    /**
     * Unlike the other levels this is not gated on debug mode: any non-null throwable goes to
     * logcat and to the exception file, stack trace first and the message after a separator line.
     * A null throwable is ignored.
     */
    public static void logException(String className, Throwable throwable) {
        if (null != throwable) {
            Log.e(className, throwable.getMessage(), throwable);
            StringBuilder exceptionStringBuilder = new StringBuilder();
            exceptionStringBuilder
                    .append(Log.getStackTraceString(throwable))
                    .append("--exception--\n")
                    .append(throwable.getMessage());
            appendToFile(exceptionFileName, "WTLog" + className, exceptionStringBuilder.toString());
        }
    }

    /**
     * Logs and writes only in debug mode; the file line gets its time and thread prefix from
     * formatLogLine.
     */
    public static void errorAndSave(String className, String msg) {
        if (AppContextHolder.isDebug()) {
            Log.e(className, msg);
            appendToFile(errorFileName, className, msg);
        }
    }

    /**
     * Writes to a fixed file name with no date stamp, so deleteOldLogs finds no eight-digit date
     * in it and judges it by its last-modified time.
     */
    public static void logPanic(String msg) {
        if (AppContextHolder.isDebug()) {
            Log.d("WTLog", "WTLog >  " + msg);
            appendToFile("panic_monitor_log.txt", "WTLog", msg);
        }
    }

    /**
     * Drops the entry without notice when external storage is not mounted. Any failure is logged
     * to logcat and swallowed, so logging never throws into the caller.
     */
    private static void appendToFile(String fileName, String className, String msg) {
        RandomAccessFile randomAccessFile = null;

        try {
            if (StorageUtils.isExternalStorageMounted()) {
                File logVnoteDir = new File(logDir);
                if (!logVnoteDir.exists()) {
                    logVnoteDir.mkdirs();
                }
                File logFile = new File(logVnoteDir, fileName);
                if (!logFile.exists()) {
                    // A new file first gets the device header from writeDeviceInfo, which closes
                    // it before this method reopens it for the append.
                    writeDeviceInfo(logFile);
                }
                randomAccessFile = new RandomAccessFile(logFile, "rw");
                // Seeking to the current length turns the write into an append. Each entry starts
                // with CRLF, so entries sit on their own lines after the header. getBytes uses the
                // platform default charset.
                long offset = logFile.length();
                randomAccessFile.seek(offset);
                byte[] buffer = ("\r\n" + formatLogLine(className, msg)).getBytes();
                randomAccessFile.write(buffer);
            }
        } catch (Exception e) {
            Log.e("WTLog", e.toString());
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    Log.e("WTLog", e.toString());
                }
            }
        }
    }

    /**
     * Creates the file and writes four CRLF-terminated header lines: app version name,
     * manufacturer and model, OS version and device id. FileWriter writes from the start of the
     * file, and appendToFile calls this only for a file that did not exist.
     */
    private static void writeDeviceInfo(File file) throws IOException {
        file.createNewFile();
        FileWriter fileWriter = new FileWriter(file);
        fileWriter.write("Version Name: " + AppInfoUtils.getVersionName((ApplicationContext
                .getInstance())) + "\r\n");
        fileWriter.write("Device Mode: " + DeviceInfo.getManufacturer() + " " + DeviceInfo
                .getDeviceModel() + "\r\n");
        fileWriter.write("Os Version: " + DeviceInfo.getOsVersion() + "\r\n");
        String imei = DeviceInfo.getDeviceId();
        fileWriter.write("IMEI: " + imei + "\r\n");
        fileWriter.flush();
        fileWriter.close();
    }

    public static void deleteOldLogs() {
        File file = new File(logDir);
        if (file.exists()) {
            File[] filepaths = file.listFiles();
            if (null != filepaths && 0 != filepaths.length) {
                try {
                    // Seven days is 604,800,000 ms, formatted into a yyyyMMdd number. Year, month
                    // and day occupy successively lower digits, so comparing these numbers
                    // compares calendar days.
                    long weekBeforePass = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7;
                    long oneWeekBeforeDate = Long.parseLong(dateFormat.format(new Date
                            (weekBeforePass)));
                    for (File filepath : filepaths) {
                        String fileName = filepath.getName();
                        // Files whose name contains this fixed marker are never deleted.
                        if (!fileName.contains("WheeTalkWater")) {
                            // An eight-digit run in the name is taken as the file's date; names
                            // without one fall back to the last-modified time, formatted the same
                            // way.
                            String fileTime = StringUtils.findRegex(fileName, "\\d{8}");
                            boolean needToDel = false;
                            if (null != fileTime) {
                                // Strictly less than, so a file dated exactly seven days back is
                                // kept until the next day's pass.
                                needToDel = Long.parseLong(fileTime) < oneWeekBeforeDate;
                            } else {
                                long vnoteFileCreateTime = filepath.lastModified();

                                String vnoteFileCreateTimeFormat = dateFormat.format(new Date
                                        (vnoteFileCreateTime));
                                needToDel = Long.parseLong(vnoteFileCreateTimeFormat) <
                                        oneWeekBeforeDate;
                            }
                            if (needToDel) {
                                filepath.delete();
                            }
                        }
                    }

                } catch (Exception e) {
                    // One failure ends the whole pass and leaves the remaining files for a later
                    // call. The message reaches the error file only in debug mode.
                    String msg = "Delete log fail: " + e.toString();
                    AppLogger.errorAndSave("WTLog", msg);
                }
            }
        }
    }

    /**
     * Produces "Trd: <id> <thread name> <timestamp> Class: <logName> > <msg>", with the timestamp
     * taken under the format's lock.
     */
    private static String formatLogLine(String logName, String msg) {
        String currTimeStamp;
        synchronized (timeFormat) {
            currTimeStamp = timeFormat.format(Calendar.getInstance().getTime());
        }
        // Add current thread infomation
        Thread currThread = Thread.currentThread();
        StringBuilder logTextBuilder = new StringBuilder(100);
        logTextBuilder.append("Trd: ").append(currThread.getId()).append(" ")
                .append(currThread.getName()).append(" ")
                .append(currTimeStamp).append(" Class: ").append(logName)
                .append(" > ").append(msg);

        return logTextBuilder.toString();
    }
}
