/*
 * Stands in for a BTS link without real transport: connect() only starts a ConnectTask, and
 * disconnect() clears connected and wakes it. Sending and receiving only log an error, and most
 * scenario, notification and access methods are empty or return fixed values. start() must run
 * before other use, since it creates the logger, replaces both listener vectors and loads saved
 * time state from a file under the home directory. Connection listeners are notified on copies;
 * the loaded time fields are later used by SyncStartTask.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.time.BtsStateListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BTSConnection, Service {
    
    @Override
    public int getBTSId() {
        return this.btsId;
    } //---------- fields------------

    /**
     * Package-private because ConnectTask writes it; disconnect() and ConnectTask's wait
     * synchronize on this object.
     */
    boolean connected = false;
    private int btsId = -1;
    private int sessionId = -1;

    //interface listeners
    private Vector connectionInfoListeners = new Vector();
    /**
     * Stays null until start() runs, so adding a handshake listener before start() throws
     * NullPointerException.
     */
    private Vector handShakeListeners;
    // datas
    private long timeOffset;
    private long timeDiff1900Century;
    /**
     * Starts true, may be overwritten by loadState, and is reset to false by notifyBtsConnected.
     */
    boolean timeOffsetSet = true;
    /**
     * Single listener, replaced by addTimeZoneChangeListener, that SyncStartTask drives.
     */
    BtsStateListener timeSync;
    private static final String[] STRINGS;
    static {
        final String[] array = new String[10];
        for (int n = 0; n < array.length; n++) {
            array[n] = decode("");
        }
        STRINGS = array;
    }

    // Removes the XOR mask from an obfuscated string constant
    private static String decode(final String s) {
        final char[] charArray = s.toCharArray();
        int i = 0;
        while (i < charArray.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 7;
                    break;
            }
            charArray[i] ^= mask;
            ++i;
        }
        return new String(charArray).intern();
    }
    
    
    Logger log;
    TimeZone timeZone;

    public SnapshotBTSConnectionImpl() {
        
    }
    
    public SnapshotBTSConnectionImpl(BtsStateListener timeSync) {
        this();
        this.timeSync = timeSync;
    }

    /**
     * Reads three lines in order: the century difference as a long, the offset-set flag and a time
     * zone id. If the file is missing the difference becomes 0. An empty file makes Long.parseLong
     * receive null, which throws NumberFormatException and leaves every field unchanged.
     * Boolean.valueOf gives true only for "true" in any case, and an unknown zone id yields GMT.
     */
    private void loadState() {
        final String path = new StringBuilder(String.valueOf(MasterContext.getHomeUrl().getFile())).append(MasterContext.FILE_SEPARATOR).append(STRINGS[3]).append(
                MasterContext.FILE_SEPARATOR).append(STRINGS[4]).append(STRINGS[6]).toString();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
            timeDiff1900Century = Long.parseLong(bufferedReader.readLine());
            timeOffsetSet = Boolean.valueOf(bufferedReader.readLine());
            timeZone = TimeZone.getTimeZone(bufferedReader.readLine());
        }
        catch (FileNotFoundException ex) {
            log.debug(STRINGS[1]);
            timeDiff1900Century = 0L;
        }
        catch (NumberFormatException ex) {
            log.error(STRINGS[2], ex);
        }
        catch (Exception ex) {
            log.error(STRINGS[5], ex);
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {}
            }
        }
    }

    final void startTimeSync() {
        new SyncStartTask(this).start();
    }

    /**
     * Listeners are called on a copy taken under this object's monitor, so a callback that adds or
     * removes a listener does not disturb the current round.
     */
    final void notifyBtsDisconnected() {
        Vector clone;
        synchronized (this) {
            clone = (Vector) connectionInfoListeners.clone();
        }
        for (int count = clone.size(), i = 0; i < count; ++i) {
            ((ConnectionInfoListener) clone.elementAt(i)).btsDisconnected();
        }
    }

    final void notifyBtsConnected() {
        // The offset is cleared before listeners run, so they see isTimeOffsetSet() false and an
        // offset of 0.
        timeOffsetSet = false;
        timeOffset = 0L;
        Vector clone;
        synchronized (this) {
            clone = (Vector) connectionInfoListeners.clone();
        }
        for (int count = clone.size(), i = 0; i < count; ++i) {
            ((ConnectionInfoListener) clone.elementAt(i)).btsConnected();
        }
    }

    /**
     * Checks run in priority order for each listener: an unaccepted request gives
     * handShakeFailed(2), any version string that fails to parse gives handShakeFailed(1), then a
     * protocol mismatch, then a software mismatch, and only if all pass handShakeCompleted. For
     * example, an accepted request with matching protocol but software 3 against an expected 4
     * reports softwareVersionMismatch(3, 4).
     */
    final void notifyHandShake(final ConnectRequest connectRequest) {
        int protocolVersion = -1;
        int expectedProtocolVersion = -1;
        int softwareVersion = -1;
        int expectedSoftwareVersion = -1;
        int versionError = -1;
        try {
            protocolVersion = Integer.parseInt(connectRequest.getProtocolVersion());
            expectedProtocolVersion = Integer.parseInt("");
            softwareVersion = Integer.parseInt(connectRequest.getSoftwareVersion());
            expectedSoftwareVersion = Integer.parseInt("");
        }
        catch (NumberFormatException ex) {
            // Versions not yet parsed stay at -1, so this flag, checked before the comparisons,
            // stops those placeholder values from being reported as a mismatch.
            versionError = 1;
        }
        for (int i = 0; i < handShakeListeners.size(); ++i) {
            final HandShakeListener handShakeListener = (HandShakeListener) handShakeListeners.elementAt(i);
            if (!connectRequest.isAccepted()) {
                handShakeListener.handShakeFailed(2);
            }
            else if (versionError == 1) {
                handShakeListener.handShakeFailed(1);
            }
            else if (protocolVersion != expectedProtocolVersion) {
                handShakeListener.protocolVersionMismatch(protocolVersion, expectedProtocolVersion);
            }
            else if (softwareVersion != expectedSoftwareVersion) {
                handShakeListener.softwareVersionMismatch(softwareVersion, expectedSoftwareVersion);
            }
            else {
                handShakeListener.handShakeCompleted(connectRequest.getResponse());
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setBTSId(final int btsId) {
        this.btsId = btsId;
    }

    @Override
    public void setSessionId(final int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int getSessionId() {
        return this.sessionId;
    }

    @Override
    public final void addHandShakeListener(final HandShakeListener handShakeListener) {
        // Null and duplicate listeners are ignored.
        if (!handShakeListeners.contains(handShakeListener) && handShakeListener != null) {
            handShakeListeners.addElement(handShakeListener);
        }
    }

    @Override
    public final void removeHandShakeListener(final HandShakeListener handShakeListener) {
        if (handShakeListeners.contains(handShakeListener) && handShakeListener != null) {
            handShakeListeners.removeElement(handShakeListener);
        }
    }

    @Override
    public final long getTimeOffset() {
        return this.timeOffset;
    }

    @Override
    public final long getTimeDiff1900Century() {
        return this.timeDiff1900Century;
    }

    @Override
    public final boolean isTimeOffsetSet() {
        return this.timeOffsetSet;
    }

    @Override
    public boolean sendToBTS(final BaseMessage baseMessage) {
        // No message is sent; the error names the message class and true is still returned.
        log.error(new StringBuilder(STRINGS[7]).append(baseMessage.getClass()).toString());
        return true;
    }

    @Override
    public BaseMessage receiveFromBTS(final int n) {
        log.error(STRINGS[8]);
        return null;
    }

    @Override
    public BaseMessage receiveFromBTS(final int n, final long timeout) {
        log.error(STRINGS[9]);
        return null;
    }

    @Override
    public void addMessageFactory(final MessageDecoder messageDecoder) {
    }

    @Override
    public int createScenario() {
        return 0;
    }

    @Override
    public void createScenario(final int n) {
    }

    @Override
    public int createScenario(final boolean b) {
        return 0;
    }

    @Override
    public void createScenario(final int n, final boolean b) {
    }

    @Override
    public void deleteScenario(final int n) {
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            connected = false;
            notify();
        }
    }
    
    @Override
    public void deleteTempFiles(final long age) {
        try {
            // Any age below 1 falls back to 4000: age 0 deletes with 4000, age 10 with 10.
            if (age < 1L) {
                FileTransferManager.getInstance().deleteTempFiles(4000L);
            }
            else {
                FileTransferManager.getInstance().deleteTempFiles(age);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    public void setAuthEnableBlockOn() {
    }

    public void setAuthEnableBlockOff() {
    }

    @Override
    public void reEstablishConnection() {
        notifyBtsConnected();
    }

    @Override
    public void subscribeNotification(final Notification notification) {
    }

    @Override
    public void unsubscribeNotification(final Notification notification) {
    }

    @Override
    public final boolean isBTSConnected() {
        return this.connected;
    }

    @Override
    public String getLocalIPAddress() {
        return STRINGS[0];
    }

    @Override
    public void interruptScenario(final int n) {
    }

    @Override
    public Scenario getScenario(final int n) {
        // Each call returns a new Scenario built with 0 and false, whatever the argument.
        return new Scenario(0, false);
    }

    @Override
    public void connect(final String host, final int port) {
        new ConnectTask(this).start();
    }

    @Override
    public void addConnectionInfoListener(final ConnectionInfoListener connectionInfoListener) {
        try {
            if (!connectionInfoListeners.contains(connectionInfoListener) && connectionInfoListener != null) {
                connectionInfoListeners.addElement(connectionInfoListener);
                // A newly added listener is told the current state at once, so it does not wait
                // for the next change.
                if (isBTSConnected()) {
                    connectionInfoListener.btsConnected();
                }
                else {
                    connectionInfoListener.btsDisconnected();
                }
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    @Override
    public void removeConnectionInfoListener(final ConnectionInfoListener connectionInfoListener) {
        try {
            // Null is ignored before the contains check.
            if (connectionInfoListener == null) {
                return;
            }
            if (connectionInfoListeners.contains(connectionInfoListener)) {
                connectionInfoListeners.removeElement(connectionInfoListener);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    public void endSession() {
    }

    @Override
    public void addTimeZoneChangeListener(final BtsStateListener timeSync) {
        this.timeSync = timeSync;
    }

    public void start() {
        this.log = Logger.getLogger(this.getClass());
        // Replacing the vector drops any listener added before start().
        this.connectionInfoListeners = new Vector();
        this.handShakeListeners = new Vector();
        // Must follow the logger setup, because loadState logs its failures.
        this.loadState();
    }

    public void stop() {
    }

    @Override
    public FileTransferFactory getFileTransferFactory() {
        return null;
    }

    @Override
    public boolean isNtpTimeExpected() {
        return true;
    }
    
    @Override
    public boolean isSecureConnection() {
        return true;
    }

    @Override
    public void setWriteAccess(boolean writeAccess) {
    }

    @Override
    public boolean hasWriteAccess() {
        return true;
    }

    @Override
    public void clearPreviousResponse(int n) {
    }
}
