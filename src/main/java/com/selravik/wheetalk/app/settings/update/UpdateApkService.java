package com.selravik.wheetalk.app.settings.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.selravik.wheetalk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DownloadProgressHandler;
import unnamed.DownloadThread;
import unnamed.UpdateChecker;

/**
 * Downloads the new version's package (UpdateChecker.apkUrl) with its progress in a notification,
 * then opens the installer.
 */
public class UpdateApkService extends Service {
    private static final String TAG = UpdateApkService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 7301;

    private final DownloadProgressHandler progressHandler = new DownloadProgressHandler(this);
    private InputStream source;
    private OutputStream apkOut;
    private File apkFile;
    private long total;
    private long done;
    private int lastPercent = -1;
    private volatile boolean complete;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new DownloadThread(this).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean isDownloadComplete(UpdateApkService service) {
        return service.complete;
    }

    /** The package download, opened on first use. */
    public static InputStream getDataSource(UpdateApkService service) throws IOException {
        if (service.source == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(UpdateChecker.apkUrl).openConnection();
            service.total = connection.getContentLength();
            service.source = connection.getInputStream();
            service.apkFile = new File(service.getExternalCacheDir(), "update.apk");
            service.apkOut = new FileOutputStream(service.apkFile);
        }
        return service.source;
    }

    /** Copies the next piece; at the end closes the file and opens the installer. */
    public static void processDataSource(UpdateApkService service, InputStream source) throws IOException {
        byte[] buffer = new byte[16384];
        int read = source.read(buffer);
        if (read < 0) {
            source.close();
            service.apkOut.close();
            service.complete = true;
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(service.apkFile), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(install);
            service.stopSelf();
            return;
        }
        service.apkOut.write(buffer, 0, read);
        service.done += read;
        int percent = service.total > 0 ? (int) (service.done * 100 / service.total) : 0;
        if (percent != service.lastPercent) {
            service.lastPercent = percent;
            Message message = service.progressHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("Percent", percent);
            message.setData(data);
            service.progressHandler.sendMessage(message);
        }
    }

    public static void setProgress(UpdateApkService service, int percent) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("update", service.getString(R.string.already_download),
                NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(service, "update")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(service.getString(R.string.downloading))
                .setProgress(100, percent, false)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
