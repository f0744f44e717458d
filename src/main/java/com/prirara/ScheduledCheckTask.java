/*
 * Runnable that runs one retry on its RetryScheduler, clears the pending flag, then requests the
 * next run.
 */
package com.prirara;

class ScheduledCheckTask implements Runnable {
   final RetryScheduler owner;

   ScheduledCheckTask(RetryScheduler owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.retry();
      this.owner.pending = false;
      this.owner.schedule();
   }
}
