/*
 * Uploads a local file to a server with an HTTP PUT and downloads a URL into a local file. The
 * upload runs on the calling thread. It checks the file, then sends its bytes in one of two ways:
 * as-is in chunks, or read fully and encrypted through JniManager first. It then reads the
 * response body and reports to the listener that FileListenerQueue returns for listenId. One
 * static volatile flag is cleared at the start of each upload, set by cancel(), and checked
 * between chunks and between response lines. Downloads run in an AsyncTask that reports failure
 * from the worker thread and success on the main thread.
 */
package com.prirara;

import android.os.AsyncTask;
import android.util.Base64;

import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.utils.secret.JniManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class FileStore {
    private static SdkLogger logger = LoggerRegistry.getLogger(FileStore.class);

    /**
     * Shared by all uploads in the process, so cancel() stops whichever upload is running;
     * volatile so a set from another thread is seen by the loops.
     */
    private static volatile boolean cancelled = false;
    /**
     * Returns with only a log line, and no callback, when the file is missing, empty or its MD5 is
     * null. The passed timedFileListener only decides whether results are reported; the callback
     * goes to the listener fetched by listenId.
     */
    public static void uploadFile(String host, String mUsername, final String userAuth,
                                  final String filePath,final int listenId, boolean isAesEncrypt, TimedFileListener timedFileListener, String aesKey) {
        HttpURLConnection connection = null;
        // Cleared here so an earlier cancel() does not abort this upload; a cancel() issued before
        // this line is therefore lost.
        cancelled = false;
        byte[] aesKeyBinary = null;
        Exception exception = null;
        File file = null;
        BufferedOutputStream writer = null;
        BufferedInputStream reader = null;
        try {
            file = new File(filePath);
            if(!file.exists()){
                logger.error("FileStore","file upload# error! file is not exist!!!");
                return;
            }
            //file size
            long fileSize = file.length();
            if(fileSize <= 0){
                logger.error("FileStore","file upload# error! file size <= 0!!!");
                return;
            }

            //base64md5 for http header content-md5
            byte[] md5 = FileUtils.computeMd5(filePath);
            if(md5==null){
                logger.error("FileStore","file upload# error! base64MD5 is null!!!");
                return;
            }
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            String base64MD5 =  Base64.encodeToString(md5, Base64.NO_WRAP);

            String filename = FileUtils.getFileName(filePath);
            // buildUrl wraps URL errors in RuntimeException, which none of the catch clauses below
            // handles, so it reaches the caller.
            URL url =  buildUrl(host, filename);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "HighChat Android");
            connection.setRequestProperty("Username", mUsername);
            connection.setRequestProperty("Token", userAuth);
            connection.setRequestProperty("Content-Type", "application/stream");
            connection.setRequestProperty("Content-MD5", base64MD5);
            connection.setRequestProperty("API-Version", "9012");
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);

            writer = new BufferedOutputStream(connection.getOutputStream());
            reader = new BufferedInputStream(new FileInputStream(file));

            byte[]buffer = new byte[4096];
            long size = 0;
            long sent = 0;
            int percentage = 0;

            ByteBuffer mapBuffer = ByteBuffer.allocate((int)fileSize);
            // Encryption needs the whole content at once, so the file is read fully into memory
            // before anything is sent; cancel is checked only while reading.
            if(isAesEncrypt){
                while ((size=reader.read(buffer)) > 0){
                    if(cancelled){
                        closeQuietly(writer);
                        closeQuietly(reader);
                        connection.disconnect();
                        return;
                    }
                    // Grows the buffer when the file yields more bytes than its length reported
                    // earlier. Example: fileSize 5000 but 5096 bytes read: after 4096 bytes only
                    // 904 remain, a 1000-byte chunk does not fit, so a 5096-byte buffer takes the
                    // 4096 copied bytes and then the 1000 new ones.
                    if(mapBuffer.remaining()>=size)
                        mapBuffer.put(buffer,0,(int)size);
                    else {
                        ByteBuffer newByteBuffer = ByteBuffer.allocate(mapBuffer.position()+(int)size);
                        newByteBuffer.put(mapBuffer.array(),0,mapBuffer.position());
                        mapBuffer.clear();
                        newByteBuffer.put(buffer,0,(int)size);
                        mapBuffer = newByteBuffer;
                    }
                }
                // aesKey is Base64 text; the decoded bytes are passed to onSuccess, and stay null
                // on the plain path.
                aesKeyBinary = Base64.decode(aesKey, Base64.NO_WRAP);
                byte[] aesEncryptData = JniManager.aesEncrypt(mapBuffer.array(),aesKeyBinary);
                writer.write(aesEncryptData);
                writer.flush();
                mapBuffer.clear();
            }else {
                while ((size=reader.read(buffer)) > 0){
                    if(cancelled){
                        closeQuietly(writer);
                        closeQuietly(reader);
                        connection.disconnect();
                        return;
                    }
                    writer.write(buffer, 0, (int)size);
                    sent += size;

                    if(timedFileListener != null){
                        // Share of the file sent so far, e.g. 2048 of 8192 bytes gives 25.
                        percentage = (int)(sent * 100 / fileSize);
                    }
                }
                writer.flush();
                mapBuffer.clear();
            }
            // Closing the writer ends the request body; the finally block closes both again, and
            // closeQuietly ignores any IOException from that.
            closeQuietly(writer);
            closeQuietly(reader);

            InputStream inStream = null;
            // Non-200 bodies come from getErrorStream, which can be null when the server sent
            // none; the empty stream then yields an empty body string.
            if (connection.getResponseCode() == 200){
                inStream = connection.getInputStream();
            }else {
                inStream = connection.getErrorStream();
            }
            if(inStream == null){
                inStream = new ByteArrayInputStream(new byte[0]);
            }
            // Lines are joined without separators, so the listener gets the body as one line.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while((line=bufferedReader.readLine()) != null){
                // A cancel while the response is read returns without calling any listener.
                if(cancelled){
                    closeQuietly(bufferedReader);
                    connection.disconnect();
                    return;
                }
                stringBuilder.append(line);
            }
            closeQuietly(bufferedReader);

            // Only two cases reach a listener. A 200 calls onSuccess with the body and key bytes.
            // A 400 whose JSON code is "crypto" posts the sticky FILE_KEY_ERROR event and calls
            // onFailure. A 400 with another code does nothing, other statuses are only logged, and
            // neither fetches a listener from the queue.
            if(timedFileListener != null){
                if(connection.getResponseCode() == 200){
                    TimedFileListener listener = FileListenerQueue.getInstance().pollListener(listenId);
                    if(listener != null){
                        listener.onSuccess(stringBuilder.toString(),aesKeyBinary);
                    }
                }else if(connection.getResponseCode() == 400){
                    // A body that is not JSON or lacks "code" throws JSONException, which is
                    // caught below and logged, with no listener call.
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    if(jsonObject != null){
                        String serviceCode =jsonObject.getString("code") ;
                        if("crypto".equals(serviceCode)){
                            EventBus.getDefault().postSticky(LoginEvent.FILE_KEY_ERROR);
                            TimedFileListener listener = FileListenerQueue.getInstance().pollListener(listenId);
                            if(listener != null){
                                listener.onFailure(stringBuilder.toString());
                            }
                        }
                    }
                }else {
                    logger.error("FileStore","uplaod file response data error:"+stringBuilder.toString());
                }
            }
        } catch (MalformedURLException e) {
            exception = e;
            logger.error("FileStore","uplaod file malformedURL exception:"+e.toString());
        } catch (IOException e) {
            exception = e;
            logger.error("FileStore","uplaod file io exception:"+e.toString());
        } catch (JSONException e) {
            exception = e;
            logger.error("FileStore","uplaod file json exception:"+e.toString());
        } finally {
            if(exception!=null){ logger.error("FileStore","uploadFile#uploadFile have exception"); }
            closeQuietly(writer);
            closeQuietly(reader);
            if(connection != null){
                connection.disconnect();
            }
        }
    }

    /**
     * Only sets the flag; a running upload sees it at its next chunk or response line, and the
     * next uploadFile call clears it.
     */
    public static void cancel(){
        cancelled = true;
    }

    private static URL buildUrl(String host, String fileName) {
        try {
            StringBuilder sb = new StringBuilder(host);
            if(host.endsWith("/")){
                sb.deleteCharAt(host.length()-1);
            }
            if(!fileName.startsWith("/")){
                sb.append("/");
            }
            sb.append(encodePath(fileName));
            return new URL(sb.toString());
        } catch (MalformedURLException e) {
            logger.info("MalformedURLException", e);
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e){
            logger.info("UnsupportedEncodingException", e);
            throw new RuntimeException(e);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {

            }
        }
    }


    /**
     * Returns "" for null or empty input. The tokenizer returns slashes as tokens, so they are
     * kept while each segment between them is encoded. URLEncoder turns a space into "+" and a
     * literal plus into %2B first, so the replace only affects spaces: "d/my file+1" becomes
     * "d/my%20file%2B1".
     */
    private static String encodePath(String path) throws UnsupportedEncodingException {
        if(path == null || path.isEmpty()){
            return  "";
        }
        StringBuilder sb = new StringBuilder();
        StringTokenizer tok = new StringTokenizer(path, "/", true);

        while (tok.hasMoreElements()){
            String nxtTok = tok.nextToken();
            if("/".equals(nxtTok)){
                sb.append(nxtTok);
            }else if(!nxtTok.isEmpty()){
                sb.append(URLEncoder.encode(nxtTok, "UTF-8").replace("+", "%20"));
            }
        }
        return sb.toString();
    }


    /**
     * filePath is the URL to fetch and file is the directory that receives the result;
     * AsyncTask.execute must be called from the main thread.
     */
    public static void downloadFile(String filePath, File file, FileDownloadTask.DownloadListener listener) {
        new FileDownloadTask(file, listener).execute(filePath);
    }

    public static class FileDownloadTask extends AsyncTask<String, Void, File> {

        private File file;

        private DownloadListener listener;

        public FileDownloadTask(File file, DownloadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected File doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            String url = params[0];
            File targetFile = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                byte[] buffer = new byte[1024];
                URL fileUrl = new URL(url);
                urlConnection = (HttpURLConnection) fileUrl.openConnection();
                urlConnection.connect();

                in = new BufferedInputStream(urlConnection.getInputStream());
                // Always writes to the fixed name EccSite inside the given directory;
                // FileOutputStream truncates an existing file, so an earlier download is
                // overwritten.
                targetFile = new File(file.getAbsolutePath() + "/EccSite");
                if (!targetFile.exists()) {
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    targetFile.createNewFile();
                }
                out = new FileOutputStream(targetFile);
                int c;

                while ((c = in.read(buffer)) != -1) {
                    out.write(buffer, 0, c);
                }

                out.close();
                in.close();
                urlConnection.disconnect();
            } catch (Exception e) {
                targetFile = null;
                if(listener!=null){
                    listener.onError(e.getMessage());
                }
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // returning here also swallows any error raised above
                return targetFile;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                deliverResult(file);
            }
        }


        protected void onProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread via onPostExecute and calls the base onPostExecute before
         * telling the listener.
         */
        protected void deliverResult(File file) {
            super.onPostExecute(file);
            if (listener != null) {
                listener.onSuccess(file);
            }
        }

        /**
         * onSuccess runs on the main thread and onError on the worker thread, so an onError that
         * touches the UI must switch threads itself.
         */
        public interface DownloadListener {
            void onSuccess(File file);

            void onError(String errorMsg);
        }
    }
}
