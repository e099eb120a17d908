package com.nokia.em.bts.rp.master.connection;

/**
 * Told the result of the handshake with the station.
 */
public interface HandShakeListener {

    void handShakeFailed(int reason);

    void protocolVersionMismatch(int protocolVersion, int expectedProtocolVersion);

    void softwareVersionMismatch(int softwareVersion, int expectedSoftwareVersion);

    void handShakeCompleted(HttpMessage response);
}
