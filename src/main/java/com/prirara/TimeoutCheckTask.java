/*
 * Runnable posted by FileListenerQueue that runs one timeout check, clears the pending flag and
 * schedules the next check.
 */
package com.prirara;

class TimeoutCheckTask implements Runnable {
   final FileListenerQueue queue;

   TimeoutCheckTask(FileListenerQueue queue) {
      this.queue = queue;
   }

   @Override
   public void run() {
      this.queue.checkTimeouts();
      this.queue.scheduled = false;
      this.queue.scheduleCheck();
   }
}
