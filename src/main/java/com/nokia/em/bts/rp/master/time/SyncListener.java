package com.nokia.em.bts.rp.master.time;

/**
 * Told how a time synchronization ended.
 */
public interface SyncListener {

    void onSyncDone();

    void onSyncFailed();
}
