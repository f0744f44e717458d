/*
 * Base for file listeners that FileListenerQueue times out. The creation time and timeout (15000
 * ms by default) are fixed at construction, and subclasses handle success with the response text
 * and optional encrypted bytes, failure with a message, or timeout.
 */
package com.prirara;

public abstract class TimedFileListener {
   private long createTime;
   private long timeOut;

   public TimedFileListener(long timeOut) {
      this.timeOut = timeOut;
      this.createTime = System.currentTimeMillis();
   }

   public TimedFileListener() {
      this.timeOut = 15000L;
      this.createTime = System.currentTimeMillis();
   }

   public long getCreateTime() {
      return this.createTime;
   }

   public long getTimeOut() {
      return this.timeOut;
   }

   public abstract void onTimeout();

   public abstract void onFailure(String error);

   public abstract void onSuccess(String responseString, byte[] encryptedData);
}
