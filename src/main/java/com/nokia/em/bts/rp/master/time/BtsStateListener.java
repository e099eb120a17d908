package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * Told the station's time state by the connection.
 */
public interface BtsStateListener {

    void setTime(long time);

    void stop();

    void setTimeZone(TimeZone timeZone);

    void clearZone();

    void btsConnected();

    void onBtsDisconnected();

    void onSyncLost();

    void onEvent(String param);

    void onTimeout();
}
