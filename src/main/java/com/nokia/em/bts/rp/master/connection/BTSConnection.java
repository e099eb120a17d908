/*
 * Declares what callers can do with a connection to a base station: identify it by station and
 * session id, connect and disconnect, and register listeners for the handshake, the connection
 * state and the time zone. It also covers reading the station's time offset, exchanging messages
 * through registered decoders, managing scenarios and notification subscriptions, and handling
 * temporary files and write access.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.time.BtsStateListener;

/**
 * Connection to a base station.
 */
public interface BTSConnection {

    int getBTSId();

    void setBTSId(int btsId);

    void setSessionId(int sessionId);

    int getSessionId();

    /**
     * SnapshotMain registers its listeners before calling this, so the handshake and connection
     * events reach them.
     */
    void connect(String host, int port);

    void disconnect();

    void reEstablishConnection();

    boolean isBTSConnected();

    void addHandShakeListener(HandShakeListener handShakeListener);

    void removeHandShakeListener(HandShakeListener handShakeListener);

    void addConnectionInfoListener(ConnectionInfoListener connectionInfoListener);

    void removeConnectionInfoListener(ConnectionInfoListener connectionInfoListener);

    void addTimeZoneChangeListener(BtsStateListener timeSync);

    long getTimeOffset();

    long getTimeDiff1900Century();

    boolean isTimeOffsetSet();

    boolean isNtpTimeExpected();

    boolean sendToBTS(BaseMessage baseMessage);

    BaseMessage receiveFromBTS(int n);

    BaseMessage receiveFromBTS(int n, long timeout);

    /**
     * A registered decoder turns an HttpMessage reply into a BaseMessage and may throw
     * InstantiationException.
     */
    void addMessageFactory(MessageDecoder messageDecoder);

    void clearPreviousResponse(int n);

    int createScenario();

    void createScenario(int n);

    int createScenario(boolean b);

    void createScenario(int n, boolean b);

    void deleteScenario(int n);

    void interruptScenario(int n);

    Scenario getScenario(int n);

    void subscribeNotification(Notification notification);

    void unsubscribeNotification(Notification notification);

    void deleteTempFiles(long age);

    FileTransferFactory getFileTransferFactory();

    String getLocalIPAddress();

    boolean isSecureConnection();

    void setWriteAccess(boolean writeAccess);

    boolean hasWriteAccess();
}
