/*
 * Applies saved time state to the connection's BtsStateListener after five seconds: if
 * timeOffsetSet is true the listener's time is set to 0, otherwise it is stopped, and any time
 * zone from loadState is passed on.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SyncStartTask extends BackgroundTask
{
    final  SnapshotBTSConnectionImpl connection;
    SyncStartTask(final SnapshotBTSConnectionImpl connection)
    {
        super();
        this.connection = connection;
    }

    @Override
    protected Object execute() {
        try {
            Thread.sleep(5000L);
        }
        catch (Exception ex) {
            // An interrupted sleep is only logged, and the sync still runs.
            connection.log.warn(ex);
        }
        // With no listener registered, the task does nothing after the delay.
        if (connection.timeSync != null) {
            if (connection.timeOffsetSet) {
                connection.timeSync.setTime(0L);
            }
            else {
                connection.timeSync.stop();
            }
            if (connection.timeZone != null) {
                connection.timeSync.setTimeZone(connection.timeZone);
            }
        }
        return true;
    }

}
