/*
 * Holds timed file listeners keyed by a positive sequence number and periodically removes and
 * fires those whose timeout has passed. start clears the stopped flag and posts a
 * TimeoutCheckTask. That task runs checkTimeouts after five seconds and calls scheduleCheck again,
 * so checks repeat about every five seconds until destroy empties the map and sets stopped. The
 * scheduled flag keeps at most one check pending. Both a normal finish and a timeout take the
 * listener out through pollListener, so a listener removed by one caller is not handed to another.
 */
package com.prirara;

import android.os.Handler;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class FileListenerQueue {
   private volatile boolean stopped;
   /**
    * Package-visible so TimeoutCheckTask can clear it before asking for the next check.
    */
   volatile boolean scheduled;
   private static FileListenerQueue instance = new FileListenerQueue();
   private final String tag = "FileListenerQueue";
   private SdkLogger logger;
   private Map<Integer, TimedFileListener> listeners;
   private Handler handler;

   public FileListenerQueue() {
      this.logger = LoggerRegistry.getLogger(FileListenerQueue.class);
      this.stopped = false;
      this.scheduled = false;
      this.listeners = new ConcurrentHashMap<>();
      // The no-argument Handler binds to the Looper of the thread that builds the queue, so checks
      // run on that thread. The static instance is built when the class first loads.
      this.handler = new Handler();
   }

   public static FileListenerQueue getInstance() {
      return instance;
   }

   public void start() {
      this.logger.info("FileListenerQueue", (Object)"onStart run");
      this.stopped = false;
      this.scheduleCheck();
   }

   public void destroy() {
      this.logger.info("FileListenerQueue", (Object)"onDestory");
      this.listeners.clear();
      this.stop();
   }

   // Posts a single delayed timeout check unless stopped or one is already pending.
   final void scheduleCheck() {
      if (!this.stopped && !this.scheduled) {
         this.scheduled = true;
         TimeoutCheckTask checkTask = new TimeoutCheckTask(this);
         this.handler.postDelayed(checkTask, 5000L);
      }

   }

   private void stop() {
      this.stopped = true;
   }

   // Removes listeners whose timeout has elapsed and notifies them.
   final void checkTimeouts() {
      long currentTime = System.currentTimeMillis();
      // ConcurrentHashMap iterators do not throw when entries are removed during the loop, so
      // pollListener may remove the current entry.
      Iterator<Entry<Integer, TimedFileListener>> iterator = this.listeners.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry<Integer, TimedFileListener> item = iterator.next();
         TimedFileListener fileListener = item.getValue();
         Integer msgId = item.getKey();

         // Example: a listener created at 1000 ms with a 15000 ms timeout fires in a check at
         // 16000 ms or later, since 15000 >= 15000.
         long timeSpent = currentTime - fileListener.getCreateTime();

         try {
            if (timeSpent >= fileListener.getTimeOut()) {
               this.logger.info("FileListenerQueue", (Object)"timerImpl# find timeout msg");
               // A null result means another thread has already polled this listener, so onTimeout
               // is skipped rather than run twice.
               TimedFileListener listener = this.pollListener(msgId);
               if (listener != null) {
                  listener.onTimeout();
               }
            }
         } catch (Exception e) {
            // An exception from one listener is logged and the loop moves on to the rest.
            this.logger.info("FileListenerQueue", "timerImpl# onTimeout is Error", e);
         }
      }

   }

   public void addListener(int seqNo, TimedFileListener listener) {
      // Zero, negative or null input is rejected. Reusing a sequence number replaces the earlier
      // listener, which then never times out.
      if (seqNo > 0 && listener != null) {
         this.listeners.put(seqNo, listener);
      } else {
         this.logger.info("FileListenerQueue", (Object)"#push error cause by Illegal params");
      }
   }

   /**
    * Returns the removed listener, or null if nothing is stored under that id.
    */
   public TimedFileListener pollListener(int msgId) {
      synchronized (this) {
         TimedFileListener fileListener = null;
         if (this.listeners.containsKey(msgId)) {
            fileListener = this.listeners.remove(msgId);
         }

         return fileListener;
      }
   }
}
