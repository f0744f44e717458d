/*
 * Base for callbacks that expire. It records its creation time and a timeout in milliseconds
 * (15000 by default) and adds onTimeout to ResultCallback's success and failure methods. Both
 * values can be changed later through the setters.
 */
package com.prirara;

public abstract class TimedCallback implements ResultCallback {
   private long createTime;
   private long timeOut;

   public TimedCallback(long timeOut) {
      this.timeOut = timeOut;
      this.createTime = System.currentTimeMillis();
   }

   public TimedCallback() {
      this.timeOut = 15000L;
      this.createTime = System.currentTimeMillis();
   }

   public long getCreateTime() {
      return this.createTime;
   }

   public void setCreateTime(long createTime) {
      this.createTime = createTime;
   }

   public long getTimeOut() {
      return this.timeOut;
   }

   public void setTimeOut(long timeOut) {
      this.timeOut = timeOut;
   }

   public abstract void onTimeout();

   @Override
   public abstract void onSuccess(Object result);

   @Override
   public abstract void onFailed();
}
