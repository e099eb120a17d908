package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

/**
 * Source of the station's time for the application.
 */
public interface TimeSource {

    Calendar getCalendar();

    /**
     * Starts waiting for the synchronization; the listener is told how it ended.
     *
     * @param listener told of the end of the synchronization
     */
    void start(SyncListener listener);

    void setListener(SyncListener listener);

    boolean isReady();

    boolean isAvailable();

    void reset();
}
