/*
 * Uploads the file of one file message on the IntentService worker thread. It reads the message
 * and options from the intent extras, picks the current upload server plus the current and next
 * download servers, and passes the work to FileStore.uploadFile together with a FileUploadListener
 * that carries all of this. The listener is registered in FileListenerQueue under a fresh sequence
 * number, and that same sequence goes to the upload. If no upload server is configured, a
 * FILE_UPLOAD_FAILED MessageEvent is posted on the default EventBus instead.
 */
package com.prirara.msg.imservice.service;

import android.app.IntentService;
import android.content.Intent;

import com.prirara.FileListenerQueue;
import com.prirara.FileStore;
import com.prirara.FileUploadListener;
import com.prirara.IdGenerator;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.ServerConfigManager;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.FileMessageBody;
import com.prirara.msg.message.MessageEntity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class FileUploadService extends IntentService {

    private static SdkLogger logger = LoggerRegistry.getLogger(FileUploadService.class);

    public static SdkLogger getLogger() {
        return logger;
    }

    public FileUploadService() {

        super("FileUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra must hold a message whose body is a FileMessageBody, because the body is cast
        // below without a check.
        MessageEntity messageEntity = intent.getParcelableExtra("com.prirara.msg.upload.intent");
        ArrayList userList = (ArrayList) intent.getSerializableExtra("com.prirara.msg.upload.intent.MULTI_USER_LIST");
        boolean isBulkResend = intent.getBooleanExtra("com.prirara.msg.upload.intent.isBulkResend", false);
        // When the extras are absent, encryption defaults to on and bulk resend defaults to off.
        boolean isEncrypt = intent.getBooleanExtra("com.prirara.msg.upload.intent.isEncrypt", true);

        FileMessageBody messageBody = (FileMessageBody) messageEntity.getMessageBody();
        logger.error("FileUploadService", "onHandleIntent#messageBody:" + messageBody.getFilePath());
        ServerConfigManager.FileUploadServerEntity uploadFileServerEntity = ServerConfigManager.getInstance().getCurrentUploadServer();
        if (uploadFileServerEntity == null) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.FILE_UPLOAD_FAILED, messageEntity));
            logger.error("FileUploadService","onHandleIntent# upload File Server Entity is null");
            return;
        }
        ServerConfigManager.FileDownloadServerEntity currentDownloadEntity = ServerConfigManager.getInstance().getCurrentDownloadServer();
        // backUrl is null when there is no next download server, but a current download server
        // must exist because its URL is read directly.
        ServerConfigManager.FileDownloadServerEntity backDownloadEntity = ServerConfigManager.getInstance().nextDownloadServer();
        String downloadUrl = currentDownloadEntity.getUrl();
        String backUrl = backDownloadEntity == null? null : backDownloadEntity.getUrl();

        FileUploadListener fileUploadListener = new FileUploadListener(this, 180000L, downloadUrl, messageBody, backUrl, isEncrypt, isBulkResend, messageEntity, userList);
        final String loginName = IMLoginManager.instance().getLoginUserName();
        final String loginToken = IMLoginManager.instance().getLoginToken();
        short sequence = IdGenerator.getInstance().nextSequence();
        // The listener is registered before uploadFile is called and is keyed by the same sequence
        // that is passed to the upload.
        FileListenerQueue.getInstance().addListener(sequence, fileUploadListener);
        String key = IMLoginManager.instance().getFileKey();
        // Only whether a file key exists is logged, and its value is masked.
        logger.error("FileUploadService", "upload#upload file fileKey :" + (key == null ? "null" : "***"));
        FileStore.uploadFile(uploadFileServerEntity.getUrl(), loginName, loginToken, messageBody.getFilePath(), sequence, isEncrypt, fileUploadListener, key);
        logger.error("FileUploadService", "upload#upload file finish");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
