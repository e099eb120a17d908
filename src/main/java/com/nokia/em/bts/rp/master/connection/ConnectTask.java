/*
 * Runs one simulated connection session in the background. It marks the shared connection as
 * connected, hands a new unaccepted ConnectRequest to a RequestTask, then blocks on the
 * connection's monitor until disconnect() clears the flag and notifies. The connected flag is the
 * shared state: it is set here, cleared by disconnect() or the failure path, and read by cleanup.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConnectTask extends BackgroundTask
{
    final  SnapshotBTSConnectionImpl connection;
    ConnectTask(final SnapshotBTSConnectionImpl connection) {
        super();
        this.connection = connection;
    }
    
    @Override
    protected Object execute() {
        try {
            final ConnectRequest connectRequest = new ConnectRequest();
            connectRequest.setAccepted(false);
            connectRequest.setProtocolVersion("");
            connectRequest.setSoftwareVersion("");
            // The flag must be true before the wait loop below, or the loop would exit at once.
            connection.connected = true;
            connection.log.debug(STRINGS[3]);
            new RequestTask(this, connectRequest).start();
            synchronized (connection) {
                try {
                    // Looping guards against spurious wakeups, so apart from an exception only
                    // connected turning false ends the wait.
                    while (connection.connected) {
                        connection.wait();
                    }
                }
                catch (Exception ex) {
                    connection.log.debug(STRINGS[2], ex);
                }
            }
            connection.log.debug(STRINGS[5]);
        }
        catch (Exception ex) {
            // On failure the flag is dropped and reEstablishConnection is called, which on this
            // connection only re-announces it as connected and resets the time offset.
            connection.connected = false;
            connection.log.error(STRINGS[4], ex);
            connection.reEstablishConnection();
        }
        return true;
    }
    
    @Override
    protected void cleanup() {
        // Teardown acts only while the flag is still true, for example after wait ended by an
        // exception.
        if (connection.isBTSConnected()) {
            connection.deleteTempFiles(4000L);
            connection.log.debug(STRINGS[1]);
            connection.log.debug(STRINGS[0]);
            MasterContext.handleDisconnect();
            connection.notifyBtsDisconnected();
            connection.connected = false;
        }
    }
    /**
     * Log messages, picked by index in execute and cleanup, so reordering them changes what each
     * call logs.
     */
    private static final String[] STRINGS;
    static {
        final String[] array = new String[6];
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
                    mask = 118;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 99;
                    break;
            }
            charArray[i] ^= mask;
            ++i;
        }
        return new String(charArray).intern();
    }
}
