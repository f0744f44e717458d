/*
 * Finishes one file upload for a message by turning the outcome into EventBus events chosen by the
 * message's session type. Upload code reports through onSuccess or onFailure, and onTimeout is
 * what FileListenerQueue calls when the listener's time runs out. On success, the server's file
 * name and secret are written into the FileMessageBody, along with optional URL prefixes and an
 * encryption key, before the success event is posted. Subscribers therefore see the filled-in
 * body. On timeout it may restart FileUploadService with the same message and flags so it can try
 * another upload server.
 */
package com.prirara;

import android.content.Intent;
import android.text.TextUtils;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.event.GroupMessageEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.service.FileUploadService;
import com.prirara.msg.message.FileMessageBody;
import com.prirara.msg.message.MessageEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class FileUploadListener extends TimedFileListener {
   final FileUploadService service;
   final String urlPrefix;
   final FileMessageBody fileBody;
   final String backUrlPrefix;
   /**
    * Decides whether encrypted bytes passed to onSuccess are stored as the body's file key.
    */
   final boolean encrypted;
   /**
    * When set, success posts one bulk-resend event instead of the per-session events.
    */
   final boolean bulkResend;
   final MessageEntity entity;
   /**
    * Recipient list handed to the single-session success event and to the retry intent.
    */
   final ArrayList multiUserList;

   public FileUploadListener(FileUploadService service, long timeOut, String urlPrefix, FileMessageBody fileBody, String backUrlPrefix, boolean encrypted, boolean bulkResend, MessageEntity entity, ArrayList multiUserList) {
      super(timeOut);
      this.service = service;
      this.urlPrefix = urlPrefix;
      this.fileBody = fileBody;
      this.backUrlPrefix = backUrlPrefix;
      this.encrypted = encrypted;
      this.bulkResend = bulkResend;
      this.entity = entity;
      this.multiUserList = multiUserList;
   }

   @Override
   public void onSuccess(String responseString, byte[] encryptedData) {
      try {
         // A null response is only logged; no failure event is posted and onFailure is not called.
         if (responseString != null) {
            JSONObject responseObject = new JSONObject(responseString);
            // The response must contain a "bizData" object holding "file" and "secret" strings. If
            // either is missing, a JSONException is logged and a failure event is posted.
            responseObject = responseObject.getJSONObject("bizData");
            FileUploadService.getLogger().error("FileUploadService", "uploadFile#uploadFile onSuccess");
            // The URL is the prefix followed by the returned file name; for example, prefix "up/"
            // and file "x1" give "up/x1". An empty prefix leaves the URL unchanged.
            if (!TextUtils.isEmpty(this.urlPrefix)) {
               this.fileBody.setUrl(this.urlPrefix + responseObject.getString("file"));
            }

            if (!TextUtils.isEmpty(this.backUrlPrefix)) {
               this.fileBody.setBackUrl(this.backUrlPrefix + responseObject.getString("file"));
            }

            // The bare file name and the secret are stored whether or not any prefix is set.
            this.fileBody.setFileName(responseObject.getString("file"));
            this.fileBody.setSecret(responseObject.getString("secret"));
            // The key is stored only when encryption was requested and bytes were actually
            // supplied.
            if (this.encrypted && encryptedData != null) {
               this.fileBody.setFileKey(encryptedData);
            }

            if (this.bulkResend) {
               EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.FILE_BULK_RESEND_UPLOAD_SUCCESS, this.entity));
               FileUploadService.getLogger().error("FileUploadService", "triggerEvent# FILE_BULK_RESEND_UPLOAD_SUCCESS");
            } else {
               // Single and anonymous sessions share MessageEvent with the recipient list. Group
               // sessions use GroupMessageEvent, which requires the entity to be a
               // GroupMessageEntity. Any other session type posts nothing.
               if (this.entity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() || this.entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                  MessageEvent messageEvent = new MessageEvent(MessageEvent.Event.FILE_UPLOAD_SUCCESS, this.entity);
                  messageEvent.setToUserList(this.multiUserList);
                  EventBus.getDefault().post(messageEvent);
                  FileUploadService.getLogger().error("FileUploadService", "triggerEvent# SESSION_TYPE_SINGLE  FILE_UPLOAD_SUCCESS");
               } else if (this.entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                  GroupMessageEvent groupMessageEvent = new GroupMessageEvent(GroupMessageEvent.Event.FILE_UPLOAD_SUCCESS, (GroupMessageEntity)this.entity);
                  EventBus.getDefault().post(groupMessageEvent);
                  FileUploadService.getLogger().error("FileUploadService", "triggerEvent# SESSION_TYPE_GROUP  FILE_UPLOAD_SUCCESS");
               }
            }

            // Returning here skips the failure log below, which is reached only for a null
            // response.
            return;
         }

         FileUploadService.getLogger().error("FileUploadService", "upload#upload file response failure");
      } catch (JSONException e) {
         FileUploadService.getLogger().error("FileUploadService", "upload#upload file response json exception");
         // A missing "bizData", "file" or "secret" ends here, so subscribers get the same failure
         // event as for any other failed upload.
         this.onFailure(e.getMessage());
      }

   }

   // On timeout, retries through the service if another upload server is available; otherwise reports failure.
   @Override
   public void onTimeout() {
      if (ServerConfigManager.getInstance().nextUploadServer() != null) {
         FileUploadService.getLogger().error("FileUploadService", "upload#upload file Timeout: move to next url");
         // Rebuilds the request from this listener's message, recipient list and both flags, and
         // hands it to FileUploadService through startService.
         Intent intent = new Intent(this.service.getApplicationContext(), FileUploadService.class);
         intent.putExtra("com.prirara.msg.upload.intent", this.entity);
         intent.putExtra("com.prirara.msg.upload.intent.MULTI_USER_LIST", this.multiUserList);
         intent.putExtra("com.prirara.msg.upload.intent.isBulkResend", this.bulkResend);
         intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", this.encrypted);
         this.service.getApplicationContext().startService(intent);
      } else if (this.entity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() || this.entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
         // With no server left, failure is posted just as in onFailure, but without its log line.
         // The failure event carries no recipient list.
         MessageEvent messageEvent = new MessageEvent(MessageEvent.Event.FILE_UPLOAD_FAILED, this.entity);
         EventBus.getDefault().post(messageEvent);
      } else if (this.entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
         GroupMessageEvent groupMessageEvent = new GroupMessageEvent(GroupMessageEvent.Event.FILE_UPLOAD_FAILED, (GroupMessageEntity)this.entity);
         EventBus.getDefault().post(groupMessageEvent);
      }

   }

   @Override
   public void onFailure(String error) {
      // Same session-type split as success. For any other type the failure is only logged.
      if (this.entity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() || this.entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
         MessageEvent messageEvent = new MessageEvent(MessageEvent.Event.FILE_UPLOAD_FAILED, this.entity);
         EventBus.getDefault().post(messageEvent);
      } else if (this.entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
         GroupMessageEvent groupMessageEvent = new GroupMessageEvent(GroupMessageEvent.Event.FILE_UPLOAD_FAILED, (GroupMessageEntity)this.entity);
         EventBus.getDefault().post(groupMessageEvent);
      }

      FileUploadService.getLogger().error("FileUploadService", "upload#upload file Failure :" + error);
   }
}
