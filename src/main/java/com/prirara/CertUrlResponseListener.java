/*
 * Parses the JSON reply that carries the certificate download address, downloads the file into the
 * app's files directory and checks its MD5 against the expected value. The outcome is then
 * forwarded to the wrapped download listener. Each failure path detected here ends in
 * downloadListener.onError with a short reason: nonzero errcode, missing data, bad JSON, download
 * error or digest mismatch.
 */
package com.prirara;

import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


class CertUrlResponseListener implements Response.Listener{
    final LoginManager loginManager;
    final FileStore.FileDownloadTask.DownloadListener downloadListener;

    CertUrlResponseListener(LoginManager loginManager, FileStore.FileDownloadTask.DownloadListener downloadListener) {
        this.loginManager = loginManager;
        this.downloadListener = downloadListener;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes a String body; any other type would throw ClassCastException here.
        parseCertUrlResponse((String) response);
    }

    public void parseCertUrlResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optInt returns 0 when errcode is absent or not a number, so a reply without errcode
            // takes the success branch.
            int errorCode = jsonObject.optInt("errcode");
            if (errorCode == 0) { // 请求成功
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    // optString yields an empty string when download_url is missing, and that
                    // value is still passed to downloadFile.
                    String downloadUrlString = jsonData.optString("download_url"); // cert file url
                    // An absent md5 becomes an empty string, which the check in onSuccess treats
                    // as "skip verification".
                    final String expectedMd5 = jsonData.optString("md5");
                    // 下载证书
                    FileStore.downloadFile(downloadUrlString, loginManager.context.getFilesDir(),
                            new FileStore.FileDownloadTask.DownloadListener() {
                                @Override
                                public void onSuccess(File file) {
                                    // The comparison ignores case. md5Hex returns null on a read
                                    // error, and equalsIgnoreCase(null) is false, so an unreadable
                                    // file counts as a mismatch.
                                    if (expectedMd5.isEmpty() || expectedMd5.equalsIgnoreCase(md5Hex(file))) {
                                        downloadListener.onSuccess(file);
                                    } else {
                                        if (file != null) {
                                            // The mismatched file is deleted before the error is
                                            // reported, so it is not left in the files directory.
                                            file.delete();
                                        }
                                        downloadListener.onError("cert file md5 mismatch");
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    downloadListener.onError(error);
                                }
                            });
                } else {
                    downloadListener.onError("no data in cert url response");
                }
            } else {
                downloadListener.onError("cert url request failed, errcode: " + errorCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            downloadListener.onError("invalid cert url response: " + e.getMessage());
        }
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks and returns 32 lowercase hex digits. It
     * returns null when the file is null or cannot be read.
     */
    private static String md5Hex(File file) {
        if (file == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff maps a negative byte into 0–255, so byte -1 prints as "ff" and
                // not as a sign-extended value; %02x pads 0x0a to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
