package com.selravik.wheetalk.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * The phone's own content providers, which Robolectric lacks: read-only tables whose rows a
 * function gives for each query's columns. The phone's storage is mounted, and its media store
 * lists the pictures on it, newest first, as the system's media scanner finds them (folders whose names
 * start with a dot or holding .nomedia left out); -Dwheetalk.pictures=FILE[,FILE...] first copies those
 * files into the phone's DCIM/Camera, as copying pictures onto a phone does. Its phone book holds the
 * entries of -Dwheetalk.contacts=NAME:NUMBER[,NAME:NUMBER...], read at each query.
 */
public final class PhoneProviders {

    /** Registers a read-only provider under the authority: rows answers each query, given its columns. */
    public static void provide(String authority, Function<String[], List<Object[]>> rows) {
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                rows.apply(columns).forEach(cursor::addRow);
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The phone's storage, mounted, and the media store of its pictures. */
    static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        String given = System.getProperty("wheetalk.pictures");
        if (given != null && !given.isEmpty()) {
            Path camera = new File(root, "DCIM/Camera").toPath();
            try {
                Files.createDirectories(camera);
                for (String file : given.split(",")) {
                    Path picture = Paths.get(file.trim());
                    Files.copy(picture, camera.resolve(picture.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new IllegalStateException("wheetalk.pictures: " + e);
            }
        }
        provide(MediaStore.AUTHORITY, columns -> {
            List<File> pictures = new ArrayList<>();
            collect(root, pictures);
            pictures.sort(Comparator.comparingLong(File::lastModified).reversed());
            List<Object[]> rows = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                File picture = pictures.get(i);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case MediaStore.Images.Media._ID:
                            row[c] = pictures.size() - i;
                            break;
                        case MediaStore.Images.Media.DATA:
                            row[c] = picture.getAbsolutePath();
                            break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                            row[c] = picture.getParentFile().getName();
                            break;
                        case MediaStore.Images.Media.MIME_TYPE:
                            row[c] = picture.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                            break;
                        case MediaStore.Images.Media.DATE_ADDED:
                            row[c] = picture.lastModified() / 1000;
                            break;
                        default:
                            row[c] = null;
                    }
                }
                rows.add(row);
            }
            return rows;
        });
    }

    /** The phone book: one phone-number row an entry of the setting wheetalk.contacts. */
    static void contacts() {
        provide(ContactsContract.AUTHORITY, columns -> {
            String given = System.getProperty("wheetalk.contacts", "");
            List<Object[]> rows = new ArrayList<>();
            for (String entry : given.isEmpty() ? new String[0] : given.split(",")) {
                String name = entry.substring(0, entry.lastIndexOf(':')).trim();
                String number = entry.substring(entry.lastIndexOf(':') + 1).trim();
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case CommonDataKinds.Phone._ID:
                            row[c] = rows.size() + 1;
                            break;
                        case CommonDataKinds.Phone.NUMBER:
                            row[c] = number;
                            break;
                        case CommonDataKinds.Phone.DISPLAY_NAME:
                        case CommonDataKinds.Phone.SORT_KEY_PRIMARY:
                            row[c] = name;
                            break;
                        default:
                            row[c] = null;
                    }
                }
                rows.add(row);
            }
            return rows;
        });
    }

    private static void collect(File folder, List<File> pictures) {
        File[] files = folder.listFiles();
        if (files == null || folder.getName().startsWith(".") || new File(folder, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, pictures);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif)")) {
                pictures.add(file);
            }
        }
    }
}
