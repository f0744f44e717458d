/*
 * Collects static file helpers for an Android app: Java-serialized object storage, copying with a
 * media scan broadcast, MD5 checks, folder sizing and clearing, size formatting, and in-place
 * decryption. Copying flows from saveFileAndScan or copyFileAndScanMedia into copyFile, which
 * prepares the target and hands the bytes to copyFileContent over file channels. Size lookups go
 * from getFileSize through getFolderSize or getSingleFileSize into formatFileSizeValue, and
 * checkFileMd5 and decryptFile both use computeFileMd5, which relies on bytesToHex. Most failures
 * are caught and logged or printed, so callers see null, 0 or an unchanged file; decryptFile,
 * getSingleFileSize and getFolderSize declare exceptions instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirara.msg.utils.secret.JniManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {
    /**
     * Log tag passed to AppLogger by copyFileContent, getFileSize, readFileBytes and decryptFile.
     */
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Deserializes one object from the file; any failure, including a missing file, data that is
     * not Java serialization or an unknown class, is swallowed and gives null. Being static
     * synchronized, it shares the class lock with writeObjectToFile, so reads and writes through
     * these two methods in one process never overlap.
     */
    public static synchronized Object readObjectFromFile(String strFilePath) {

        Object object = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(strFilePath);
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (Exception e) {
            // 读取失败时返回null
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    /**
     * Serializes object to fullFileDirPath/fileName, creating the directory chain first and
     * replacing any existing file because append is false. Errors are only printed, so the caller
     * gets no signal whether the write succeeded.
     */
    public static synchronized void writeObjectToFile(Object object, String fullFileDirPath, String fileName) {

        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {

            File filesDir = new File(fullFileDirPath);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            File fileToWrite = new File(filesDir, fileName);
            fileOutputStream = new FileOutputStream(fileToWrite, false);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据url创建本地存储路径
     *
     * @param url 文件的url
     * @return 本地存储地址
     */
    public static String buildLocalPathFromUrl(String url) {
        String filePath;

        if (url.contains("/")) {
            int beginIndex = url.lastIndexOf("/") + 1;
            filePath = StoragePaths.getBasePath() + url.substring(beginIndex);
        } else {
            filePath = StoragePaths.getBasePath() + url;
        }

        if (filePath.contains("?")) {
            filePath = filePath.substring(0, filePath.indexOf("?"));
        }
        return filePath;
    }

    /**
     * Splits saveToPath after its last separator so the directory part keeps its trailing
     * separator, which copyFile needs because it joins directory and name by plain concatenation:
     * "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/" and "a.jpg". Without any separator the directory
     * part is empty and the whole string is the name.
     */
    public static void saveFileAndScan(Context context, String originalPath, String saveToPath) {
        String savePath = saveToPath.substring(0, saveToPath.lastIndexOf(File.separator) + 1);
        String saveName = saveToPath.substring(saveToPath.lastIndexOf(File.separator) + 1);
        FileUtils.copyFile(originalPath, savePath, saveName);
        // The scan broadcast for the file's Uri asks the media scanner to index the copy; it is
        // sent even when copyFile returned early because the source was missing.
        Intent mediaeScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(saveToPath);
        Uri contentUri = Uri.fromFile(file);
        mediaeScanIntent.setData(contentUri);
        context.sendBroadcast(mediaeScanIntent);
    }

    /**
     * 复制文件到相册，并更新媒体库
     *
     * @param context      上下文
     * @param originalPath 原路径
     * @param saveToPath   目标路径
     */
    public static void copyFileAndScanMedia(Context context, String originalPath, String saveToPath) {

        // Same split, copy and scan broadcast as saveFileAndScan.
        String savePath = saveToPath.substring(0, saveToPath.lastIndexOf(File.separator) + 1);
        String saveName = saveToPath.substring(saveToPath.lastIndexOf(File.separator) + 1);
        FileUtils.copyFile(originalPath, savePath, saveName);
        Intent mediaeScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(saveToPath);
        Uri contentUri = Uri.fromFile(file);
        mediaeScanIntent.setData(contentUri);
        context.sendBroadcast(mediaeScanIntent);
    }

    /**
     * 检查文件的md5
     *
     * @param path     文件的完整路径
     * @param expected 预期的md5值
     * @return 是否通过校验
     */
    public static boolean checkFileMd5(String path, String expected) {
        // computeFileMd5 yields uppercase hex, so the ignore-case comparison lets a lowercase
        // expected value match; a null or empty value on either side, including one from an
        // unreadable file, yields false.
        String computedMd5 = computeFileMd5(path);
        boolean result = false;
        if (null != computedMd5 && computedMd5.length() > 0 && null != expected && expected.length() > 0 &&
                computedMd5.equalsIgnoreCase(expected)) {
            result = true;
        }
        return result;
    }

    /**
     * 检查文件是否存在
     *
     * @param filePath 文件路径
     * @return true --文件存在 ；false --文件不存在
     */
    public static boolean fileExists(String filePath) {
        // filePath must not be null; the trimmed copy only decides emptiness, while the existence
        // check uses filePath as given.
        String path = filePath.trim();
        return !TextUtils.isEmpty(path) && new File(filePath).exists();
    }

    /**
     * 计算一个文件的md5
     *
     * @param path 文件路径
     * @return 文件的md5
     */
    public static String computeFileMd5(String path) {
        MessageDigest messageDigest;
        String md5 = null;
        DigestInputStream digestInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // The DigestInputStream feeds every byte it reads into messageDigest, so the empty
            // loop body below is enough to hash the whole file in 1024-byte chunks.
            messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(path);
            digestInputStream = new DigestInputStream(fileInputStream, messageDigest);
            byte[] buffer = new byte[1024];
            while (digestInputStream.read(buffer) > 0) {
                ;
            }
            messageDigest = digestInputStream.getMessageDigest();
            byte[] resultByteArray = messageDigest.digest();
            md5 = bytesToHex(resultByteArray);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close sits in its own try catching Exception, so one failing close, or a stream
            // that was never opened, does not skip the other.
            try {
                digestInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // md5 stays null if the algorithm lookup, opening the file or a read fails.
        return md5;

    }

    /**
     * 将byte数组转换成16进制的字符串
     *
     * @param data 原数据
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] data) {
        // Each byte becomes two uppercase hex characters, high nibble first, so the result is
        // twice data.length long.
        int j = data.length;
        char str[] = new char[j * 2];
        int k = 0;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        for (byte b : data) {
            // The byte is sign-extended to int before the shift, so the & 0xf mask is what keeps
            // only the high nibble: for 0xAB (-85), -85 >>> 4 is 0x0FFFFFFA, masked to 0xA giving
            // 'A', then -85 & 0xf gives 'B'.
            str[k++] = hexDigits[b >>> 4 & 0xf];
            str[k++] = hexDigits[b & 0xf];
        }

        return new String(str);
    }

    /**
     * 若文件夹不存在	则创建文件夹
     *
     * @param aFolderPath 文件夹的绝对路径名
     */
    public static void ensureDirectoryExists(String aFolderPath) {

        // A null or empty path is ignored; an existing directory is left as is, otherwise mkdirs
        // creates it together with any missing parents.
        if (aFolderPath == null || aFolderPath.equals("")) {
            return;
        }

        File history = new File(aFolderPath);
        if (!history.exists() || !history.isDirectory()) {
            history.mkdirs();
        }
    }

    /**
     * 计算目录下文件的总数据量，单位是字节
     *
     * @param file 要计算的目录
     * @return 所有文件的总字节数
     */
    public static long getDirectoryFilesSize(File file) {
        // Adds File.length() of the direct children only, without recursing, so a subdirectory
        // contributes whatever length the platform reports for the directory entry itself. A null,
        // missing or non-directory argument, or a null listing, gives 0.
        long size = 0;
        File flist[];

        if (file == null || !file.exists() || !file.isDirectory()) {
            return size;
        }

        flist = file.listFiles();
        if (flist == null) {
            return size;
        }
        for (File f : flist) {
            size += f.length();
        }

        return size;
    }

    /**
     * 删除文件夹及其中的所有内容
     *
     * @param folder 要删除的文件夹
     */
    public static void deleteFolder(File folder) {
        // Removes everything below folder: each subdirectory is emptied recursively and then
        // deleted, each file is deleted, and folder itself stays in place. folder must not be
        // null.
        if (!folder.exists()) {
            return;
        }
        File files[] = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFolder(file);
                file.delete();
            } else if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 清空文件夹中的所有内容
     *
     * @param folder 要清空的文件夹
     */
    public static void clearFolder(File folder) {
        // Unlike deleteFolder, subdirectories are only emptied and never deleted, so the directory
        // tree remains with no files in it.
        if (!folder.exists()) {
            return;
        }
        File files[] = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearFolder(file);
            } else if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * @param filePath 文件路径
     * @return 返回文件路径的文件名
     */
    public static String getFileName(String filePath) {
        // Returns the last path segment only when the file exists, otherwise null.
        File file = new File(filePath);
        String string = null;
        if (file.exists()) {
            string = file.getName();
        }
        return string;
    }

    /**
     * 复制文件
     *
     * @param srcFilePath 源数据
     * @param destDir     目标目录
     * @param destName    目标路径名
     */
    public static void copyFile(String srcFilePath, String destDir, String destName) {
        // 原文件
        File fileFrom = new File(srcFilePath);
        // A missing source makes the method return silently without touching the destination.
        if (!fileFrom.exists()) {
            return;
        }

        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 目标文件
        File fileTo = new File(destDir + destName);
        // destDir and destName are joined by plain string concatenation, so destDir must end with
        // a separator; a failed createNewFile is ignored because opening the FileOutputStream in
        // copyFileContent creates the file anyway.
        if (!fileTo.exists()) {
            try {
                fileTo.createNewFile();
            } catch (IOException e) {
                // ignore it
            }
        }

        copyFileContent(fileFrom, fileTo);
    }

    /**
     * 复制文件源文件内容
     *
     * @param fileFrom 源文件
     * @param fileTo   目的文件
     */
    public static void copyFileContent(File fileFrom, File fileTo) {
        InputStream is = null;
        OutputStream os = null;
        FileChannel ic = null;
        FileChannel oc = null;
        try {
            is = new FileInputStream(fileFrom);
            os = new FileOutputStream(fileTo);
            ic = ((FileInputStream) is).getChannel();
            oc = ((FileOutputStream) os).getChannel();
            // One transferTo call copies from position 0 up to the source size into the output
            // channel; the FileOutputStream was opened without append, so existing target content
            // is replaced. IOExceptions are logged, not thrown, and the finally closes every
            // stream and channel through the null-tolerant closeQuietly overloads.
            ic.transferTo(0, ic.size(), oc);
        } catch (IOException e) {
            AppLogger.error(TAG, e.toString());
        } finally {
            closeQuietly(is);
            closeQuietly(ic);
            closeQuietly(os);
            closeQuietly(oc);
        }
    }

    /**
     * Null-tolerant close helpers used by copyFileContent and decryptFile; an IOException on close
     * is dropped.
     */
    public static void closeQuietly(InputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // ignore this
            }
        }
    }

    public static void closeQuietly(OutputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // ignore this
            }
        }
    }

    /**
     * The FileChannel variant lets copyFileContent close channels separately from the streams they
     * came from.
     */
    public static void closeQuietly(FileChannel s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // ignore this
            }
        }
    }

    /**
     * 获取需要显示的单位的文件大小
     *
     * @param fileFullPath 文件路径
     * @param unitType     单位类型
     * @return 返回需要显示的单位的文件大小
     */
    public static double getFileSize(String fileFullPath, int unitType) {
        // Directories are summed recursively through getFolderSize, anything else is sized by
        // getSingleFileSize; any exception is logged and leaves size at 0 before
        // formatFileSizeValue converts it to unitType.
        File file = new File(fileFullPath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFolderSize(file);
            } else {
                size = getSingleFileSize(file);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getFileOrFilesSize: " + e.toString());
        }

        return formatFileSizeValue(size, unitType);
    }


    /**
     * 自动获取文件大小
     * 取文件时使用
     *
     * @param f 文件对象
     * @return 文件的大小
     * @throws Exception 取文件发生异常
     */
    public static long getSingleFileSize(File f) throws Exception {
        // The size is taken from FileInputStream.available() on a freshly opened stream; a missing
        // file gives 0, and an open failure is thrown to the caller.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * 递归求取文件夹大小
     *
     * @param f 文件夹对象
     * @return 文件夹大小
     * @throws Exception 发生异常
     */
    public static long getFolderSize(File f) throws Exception {
        // Recurses into subdirectories and adds getSingleFileSize of every other entry, so the
        // total covers the whole tree below f.
        long size = 0;
        File[] fileList = f.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            // 如果下面还有文件
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + getSingleFileSize(fileList[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileSize 文件大小
     * @return 人性化的文件大小显示值
     */
    public static String formatFileSize(long fileSize) {
        // Picks the largest 1024-based unit the size reaches and formats with one decimal using
        // the default locale's symbols; "#.0" drops the leading zero for values under 1. Example:
        // 1536 bytes is under 1048576, so it becomes 1536 / 1024 = 1.5, shown as "1.5KB"; 512
        // gives "512.0B" and 0 gives "0B".
        DecimalFormat df = new DecimalFormat("#.0");
        String resultUnit;
        if (fileSize == 0) {
            resultUnit = "0B";
        } else if (fileSize < 1024L) {
            resultUnit = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576L) {
            resultUnit = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824L) {
            resultUnit = df.format((double) fileSize / 1048576) + "MB";
        } else {
            resultUnit = df.format((double) fileSize / 1073741824) + "GB";
        }
        return resultUnit;
    }

    public static double formatFileSizeValue(long fileSize, int unitType) {
        // Locale.US symbols keep '.' as the decimal separator, which Double.valueOf needs in order
        // to parse the formatted text back.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        DecimalFormat twoDecimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double result = 0.0;
        // unitType 1 is bytes, 2 kilobytes, 3 megabytes and 4 gigabytes, all 1024-based; 0 and any
        // other value give 0.0.
        switch (unitType) {
            case 0:
                break;
            case 1:
                result = Double.valueOf(df.format((double) fileSize));
                break;
            case 2:
                result = Double.valueOf(df.format((double) fileSize / 1024));

                break;
            case 3:
                // 104857.6 bytes is 0.1 MB: larger sizes keep one decimal, smaller ones two, so
                // 52429 bytes shows as 0.05 rather than 0.1.
                if (fileSize > 104857.6) {
                    result = Double.valueOf(df.format((double) fileSize / 1048576));
                } else {
                    result = Double.valueOf(twoDecimalFormat.format((double) fileSize / 1048576));
                }
                break;
            case 4:
                result = Double.valueOf(df.format((double) fileSize / 1073741824));
                break;
            default:
                break;
        }

        return result;
    }

    public static byte[] readFileBytes(String sFile) {
        return readFileBytes(new File(sFile));
    }

    /**
     * Reads the whole file into an array sized by available() with a single read call; an
     * IOException is logged, and null comes back when it happens before the array is allocated.
     */
    public static byte[] readFileBytes(File file) {
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (IOException e) {
            AppLogger.error(TAG, "upload avatar fail: " + e.toString());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }
        return buffer;
    }

    public static File decryptFile(File file, byte[] encryptKey) throws IOException {
        // A null or missing file, or a null or empty key, returns null without reading anything.
        if (file == null || !file.exists() || encryptKey == null || encryptKey.length <= 0) {
            return null;
        }

        File result = null;
        byte[] buf = new byte[4096];

        // The file's length, narrowed to int, sizes the initial buffer meant to hold the whole
        // ciphertext.
        int length = (int) file.length();
        ByteBuffer buffer = ByteBuffer.allocate(length);
        int n;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));

            while ((n = bis.read(buf)) != -1) {
                // A chunk that does not fit in the remaining space moves the bytes held so far and
                // the chunk into a new buffer of capacity length + n - remaining; with length 10,
                // 8 bytes held and a 4-byte chunk, that is 10 + 4 - 2 = 12.
                if (buffer.remaining() >= n) {
                    buffer.put(buf, 0, n);
                } else {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(length + n - buffer.remaining());
                    byteBuffer.put(buffer.array(), 0, buffer.position());
                    buffer.clear();
                    byteBuffer.put(buf, 0, n);
                    byteBuffer.clear();
                    buffer = byteBuffer;
                }
            }

            // The whole backing array goes to aesDecrypt with the key; a null result is logged
            // along with the file's MD5 and null is returned, leaving the file unchanged.
            byte[] decryptByteArray = JniManager.aesDecrypt(buffer.array(), encryptKey);
            if (decryptByteArray == null) {
                AppLogger.debug(TAG, "decrypted failed");
                String md5 = FileUtils.computeFileMd5(file.getAbsolutePath());
                AppLogger.debug(TAG, "filemd5 failed  is " + md5);
                return null;
            } else {
                String md5 = FileUtils.computeFileMd5(file.getAbsolutePath());
                AppLogger.debug(TAG, "filemd5 success is " + md5);
            }
            // On success the plaintext overwrites the same file in place, since append is false,
            // and that same File object is returned; IOExceptions from reading or writing
            // propagate after the finally closes both streams.
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            bos.write(decryptByteArray);
            bos.flush();

            result = file;
        } finally {
            closeQuietly(bis);
            closeQuietly(bos);
        }
        return result;
    }

}
