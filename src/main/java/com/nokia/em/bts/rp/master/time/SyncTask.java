/*
 * Runs a background wait on the synchronizer's shared lock until time and zone are both set or a
 * stop or zone clear marks the state as changed, then tells the listener how it ended. The setters
 * notify that lock, which wakes the worker so it checks the state again.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task waiting until time and zone are set or the synchronization state changes.
 */
class SyncTask extends BackgroundTask {

      private static final String[] S = new String[]
    {decode(""), decode("")};

      final TimeSynchronizer synchronizer;
      private final SyncListener listener;

      SyncTask(TimeSynchronizer synchronizer, SyncListener listener) {
          this.synchronizer = synchronizer;
          this.listener = listener;
      }

      @Override
      protected Object doInBackground() throws Exception {
          // The toggle is read before the lock is taken. When it is set, the first readiness check
          // is skipped and the counter is increased, so the task waits for at least one notify
          // before it tests anything.
          boolean toggle = TimeSynchronizer.toggle;
          synchronized (synchronizer.lock) {
              synchronizer.log.debug(S[1]);
              boolean run = true;
              if (toggle) {
                  BaseMessage.syncCounter++;
                  run = false;
              }
              while (true) {
                  if (run) {
                      if ( synchronizer.isReady() || synchronizer.changed) {
                          synchronizer.log.debug(S[0] + synchronizer.timeZone.getID() + " " + synchronizer.offset);
                          return Boolean.TRUE;
                      }
                  }
                  // Waiting releases the lock so the setters can update the state. After any
                  // wakeup, including a spurious one, run becomes true and the condition is
                  // checked again.
                  synchronizer.lock.wait();
                  run = true;
              }
          }
      }

      /**
       * news listener about done event
       */
      @Override
      protected void done() {
          // Readiness is read again here, so a task that ended because changed was set reports
          // failure unless time and zone are both set by now.
          if ( synchronizer.isReady()) {
              listener.onSyncDone();
              return;
          }
          listener.onSyncFailed();
      }

      /**
       * Restores an obfuscated log message.
       */
      private static String decode(String encoded) {
          // Each char is XORed with a key chosen by its index modulo five, so the key pattern
          // repeats every five chars.
          char[] chars = encoded.toCharArray();
          for (int i = 0; i < chars.length; i++) {
              int key;
              switch (i % 5) {
                  case 0:
                      key = 32;
                      break;
                  case 1:
                      key = 112;
                      break;
                  case 2:
                      key = 90;
                      break;
                  case 3:
                      key = 98;
                      break;
                  default:
                      key = 46;
                      break;
              }
              chars[i] = (char) (chars[i] ^ key);
          }
          return new String(chars).intern();
      }
}
