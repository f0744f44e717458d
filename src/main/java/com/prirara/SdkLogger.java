/*
 * Writes SDK log lines to logcat and appends error lines to a per-day text file on external
 * storage. Every output except debug() is gated by the static switch SDKConfig.isLogOpen, and the
 * info paths also by Log.isLoggable for this logger's tag. error() feeds writeToFile. On every
 * 52nd write that finds the file present, writeToFile first deletes error files more than 15
 * calendar days older than today. The directory, file name and rotation counter are static and
 * shared by all instances.
 */
package com.prirara;

import android.os.Environment;
import android.util.Log;

import com.prirara.msg.config.SDKConfig;
import com.prirara.msg.utils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SdkLogger implements Serializable {

    private static final long serialVersionUID = -1227274521521287937L;

    private String tag;

    private static final String    LOG_DIR          = getStorageDir() + ".highchat/sdk_logs/";
    private static final String    ERROR_FILE_NAME  = "imsdk_error";


    /**
     * SimpleDateFormat is not thread-safe, so formatLine formats under a lock on this instance.
     */
    private static final SimpleDateFormat TIME_FORMAT         = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private static final SimpleDateFormat DATE_FORMAT         = new SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault());

    /**
     * Fixed at class load, so a process running past midnight keeps appending to the file named
     * for the day it started.
     */
    private static final String             TODAY               = DATE_FORMAT
            .format(new Date(System.currentTimeMillis()));
    private static final String C_FILE_NAME         = ERROR_FILE_NAME + TODAY + ".txt";
    /**
     * Counts writes to an existing file since the last cleanup; static, so all loggers share one
     * count.
     */
    private static int rotateCounter = 0;

    public static String getStorageDir(){
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        if (!storageDir.endsWith(File.separator))
            storageDir=storageDir+File.separator;
        return storageDir;
    }

    /**
     * @param tag
     *            the tag (or name or category) of this logger
     */
    SdkLogger(String tag) {
        super();
        this.tag = tag;
    }

    public void info(String msg) {
        if(SDKConfig.isLogOpen) {
            log(Log.INFO, msg, null);
        }
    }

    /**
     * A Throwable as second argument selects info(String, Throwable) instead, as the more specific
     * overload.
     */
    public void info(String messagePattern, Object arg) {
        if(SDKConfig.isLogOpen) {
            logFormatted(Log.INFO, messagePattern, arg);
        }
    }

    public void info(String message, Object objectA, Object objectB) {
        if(SDKConfig.isLogOpen) {
            Object[] argArray = new Object[] { objectA, objectB };
            logFormatted(Log.INFO, message, argArray);
        }
    }

    public void info(String message, Object... objectArray) {
        if(SDKConfig.isLogOpen) {
            logFormatted(Log.INFO, message, objectArray);
        }
    }

    public void info(String msg, Throwable t) {
        if(SDKConfig.isLogOpen) {
            log(Log.INFO, msg, t);
        }
    }

    /**
     * MessageFormatter builds the final text; a throwable it returns is appended by printLog.
     */
    private void logFormatted(int err, String message, Object... arguments) {
        if (isLoggable(err)) {
            LogMessage li = MessageFormatter.format(message, arguments);
            printLog(err, li.getMessage(), li.getThrowable());
        }
    }

    private void log(int err, String message, Throwable throwable) {
        if (SDKConfig.isLogOpen&&isLoggable(err)) {
            printLog(err, message, throwable);
        }
    }

    /**
     * With no property set for a tag, Android's default level is INFO, so the info methods pass
     * unless the tag is configured higher.
     */
    private boolean isLoggable(int priority) {
        return Log.isLoggable(tag, priority);
    }

    private void printLog(int err, String message, Throwable throwable) {
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        if(SDKConfig.isLogOpen) {
            Log.println(err, tag, message);
        }
    }

    /**
     * Writes to logcat at info level under the caller's tag, when logging is on.
     */
    public void log(String tag, String message) {
        if (SDKConfig.isLogOpen) {
            Log.i(tag, message);
        }
    }

    /**
     * 日志
     *
     * @param tag
     * @param message
     */
    public void debug(String tag, String message) {
        // Not gated by isLogOpen or isLoggable; the text carries thread id and name, and the tag
        // appears both as logcat tag and in the text.
        Thread t = Thread.currentThread();
        StringBuilder buffer = new StringBuilder();
        buffer.append(" (Trd: ").append(t.getId()).append(" ").append(t.getName()).append(") ").append(tag).append(" > ").append(message);
        Log.d(tag, buffer.toString());
    }

    /**
     * 打印异常信息
     *
     * @param tag
     * @param message
     */
    public void error(String tag, String message) {
        // Skips isLoggable; the logcat tag gains a "SDKLog " prefix while the raw tag goes into
        // the file line.
        if(SDKConfig.isLogOpen) {
            Log.e("SDKLog " + tag, message);
            writeToFile(C_FILE_NAME, tag, message);
        }
    }

    /**
     * 将日志记录于本地文件
     *
     * @param tag
     * @param message
     */
    private void writeToFile(String fileName, String tag, String message) {
        // Returns silently when storage is not mounted; any exception, cleanup failures included,
        // is logged to logcat and not rethrown.
        RandomAccessFile raf = null;
        try {
            if (!isStorageMounted()) {
                return;
            }
            File dir = new File(LOG_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            if (file.exists()) {
                // The counter is reset only after deleteOldLogs returns; if that throws, this line
                // is not written and the next write retries cleanup.
                if (rotateCounter > 50) {
                    deleteOldLogs(file);
                    rotateCounter = 0;
                } else {
                    rotateCounter++;
                }
            } else {
                file.createNewFile();
            }
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length appends; each line is preceded by CRLF, so the file
            // starts with an empty line.
            raf.seek(file.length());
            raf.write(("\r\n" + formatLine(tag, message)).getBytes());
        } catch (Exception e) {
            Log.e("SDKLog ", e.toString(), e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e("SDKLog ", e.toString(), e);
                }
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or absent storage gives false.
     */
    public boolean isStorageMounted() {
        boolean mExternalStorageAvailable,mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }





    /**
     * 删除过期日志
     * @param curFile
     * @throws IOException
     */
    private static void deleteOldLogs(final File curFile) throws IOException {
        String curFilePath = curFile.getAbsolutePath();
        File folder = new File(curFilePath.substring(0, curFilePath.lastIndexOf(File.separator)+1));
        File[] logFiles = folder.listFiles();

        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        long date = Long.parseLong(DATE_FORMAT.format(new Date(System
                .currentTimeMillis())));

        for (File f : logFiles) {
            String name = f.getName();

            if (!name.contains(ERROR_FILE_NAME)||!CommonUtil.isRegexFind(name, "\\d{8}")){
                continue;
            }

            int pos_dot = name.indexOf(".txt");
            int pos_start = ERROR_FILE_NAME.length();
            long logDate = Long.parseLong(name.substring(pos_start, pos_dot));
            // This compares the count of calendar days between the two yyyyMMdd dates.
            long days = Math.round((dayMillis(date) - dayMillis(logDate)) / 86400000.0);
            // A file 16 days old is deleted and one 15 days old kept. Rounding absorbs a
            // daylight-saving hour: 23 hours gives 0.958, counted as one day.
            if (days > 15) {
                f.delete();
            }
        }

    }

    /**
     * Year is value/10000, month is (value/100)%100 minus one because Calendar months start at
     * zero, and day is value%100; clear() zeroes the time fields, so the result is local midnight.
     */
    private static long dayMillis(long yyyyMMdd) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) (yyyyMMdd / 10000), (int) (yyyyMMdd / 100 % 100) - 1, (int) (yyyyMMdd % 100));
        return c.getTimeInMillis();
    }

    /**
     * 将保存文件的信息行组合好
     * @param tag
     * @param message
     * @return
     */
    private static String formatLine(String tag, String message) {
        String time;
        synchronized (TIME_FORMAT) {
            time = TIME_FORMAT.format(Calendar.getInstance().getTime());
        }
        Thread t = Thread.currentThread();
        StringBuilder buffer = new StringBuilder();
        buffer.append(9012).append(" (Trd: ").append(t.getId()).append(" ").append(t.getName()).append(") ").append(time).append(" Class: ").append(tag)
                .append(" > ").append(message);
        return buffer.toString();
    }

}
