package com.nokia.em.bts.rp.master.connection;

/**
 * Told whether the station is connected.
 */
public interface ConnectionInfoListener {

    void btsConnected();

    void btsDisconnected();
}
