/*
 * Runs one snapshot connection from the command line. It builds a time synchronizer and a
 * connection that shares it, and registers listeners that print each handshake, connection and
 * synchronization event. Listeners are added and the synchronizer started before connect, so no
 * early event is missed. It then blocks until the synchronization ends, prints the station time,
 * disconnects and stops the connection.
 */
package com.nokia.em.bts.rp.master;

import java.util.concurrent.CountDownLatch;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.HttpMessage;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.time.SyncListener;
import com.nokia.em.bts.rp.master.time.TimeSynchronizer;

/**
 * Start of the snapshot connection: does the host's part (starting and stopping the service) and the application's
 * part (listening, connecting, waiting for the time synchronization). Arguments: [host [port]].
 */
public final class SnapshotMain {

    private SnapshotMain() {
    }

    public static void main(String[] args) throws InterruptedException {
        // With no arguments the target is localhost on port 80; one argument changes only the
        // host. A port that is not a decimal int makes parseInt throw NumberFormatException before
        // anything starts.
        String host = args.length > 0 ? args[0] : "localhost";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        TimeSynchronizer timeSynchronizer = new TimeSynchronizer();
        // The connection gets the synchronizer whose calendar is printed below.
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(timeSynchronizer);
        connection.start();
        connection.addHandShakeListener(new HandShakeListener() {
            @Override
            public void handShakeFailed(int reason) {
                System.out.println("handshake failed: " + reason);
            }

            @Override
            public void protocolVersionMismatch(int protocolVersion, int expectedProtocolVersion) {
                System.out.println("protocol version " + protocolVersion + ", expected " + expectedProtocolVersion);
            }

            @Override
            public void softwareVersionMismatch(int softwareVersion, int expectedSoftwareVersion) {
                System.out.println("software version " + softwareVersion + ", expected " + expectedSoftwareVersion);
            }

            @Override
            public void handShakeCompleted(HttpMessage response) {
                System.out.println("handshake completed, response: " + response);
            }
        });
        connection.addConnectionInfoListener(new ConnectionInfoListener() {
            @Override
            public void btsConnected() {
                System.out.println("station connected");
            }

            @Override
            public void btsDisconnected() {
                System.out.println("station disconnected");
            }
        });
        // Counted down on success and on failure alike, so await returns either way; it has no
        // timeout, so it waits for as long as neither callback runs.
        final CountDownLatch synced = new CountDownLatch(1);
        timeSynchronizer.start(new SyncListener() {
            @Override
            public void onSyncDone() {
                System.out.println("time synchronized");
                synced.countDown();
            }

            @Override
            public void onSyncFailed() {
                System.out.println("time synchronization failed");
                synced.countDown();
            }
        });
        System.out.println("connecting to " + host + ":" + port);
        connection.connect(host, port);
        synced.await();
        // %1$ makes all three conversions read the one Calendar argument: tF gives the date as
        // year-month-day, tT the time as hours:minutes:seconds, and tZ the zone abbreviation.
        System.out.printf("station time: %1$tF %1$tT %1$tZ%n", timeSynchronizer.getCalendar());
        // Disconnect comes before stop, the reverse of the start and connect order above.
        connection.disconnect();
        connection.stop();
    }
}
