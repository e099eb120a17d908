/*
 * Tests the snapshot connection against a temporary home folder. It covers connecting, the order
 * of handshake and connection events, ending the connect task on disconnect, the defaults kept
 * without a saved state, and removal of old temporary files. Listener callbacks may arrive on
 * background threads, so events are recorded and read while holding the test object's monitor.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.time.TimeSynchronizer;

class SnapshotBTSConnectionImplTest {

    @TempDir
    Path home;

    private final List<String> events = new ArrayList<>();
    private final CountDownLatch connected = new CountDownLatch(1);

    @BeforeEach
    void setHome() {
        // MasterContext.getHome reads this property, so each test sees its own empty home folder,
        // without saved state or transfer files.
        System.setProperty(MasterContext.HOME_PROPERTY, home.toString());
    }

    private ConnectionInfoListener connectionListener(String name) {
        return new ConnectionInfoListener() {
            public void btsConnected() {
                record(name + " connected");
                // The latch starts at one, so only the first call counts; later calls have no
                // effect.
                connected.countDown();
            }

            public void btsDisconnected() {
                record(name + " disconnected");
            }
        };
    }

    private synchronized void record(String event) {
        events.add(event);
    }

    @Test
    void connectHandsShakeReportsConnectedAndDisconnectEndsTheConnectTask() throws Exception {
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(new TimeSynchronizer());
        connection.start();
        connection.addHandShakeListener(new HandShakeListener() {
            public void handShakeFailed(int reason) {
                record("failed " + reason);
            }

            public void protocolVersionMismatch(int protocolVersion, int expected) {
                record("protocol");
            }

            public void softwareVersionMismatch(int softwareVersion, int expected) {
                record("software");
            }

            public void handShakeCompleted(HttpMessage response) {
                record("completed");
            }
        });
        connection.addConnectionInfoListener(connectionListener("first"));

        connection.connect("localhost", 0);
        // Waits at most five seconds, so a connection that never reports connected fails the test
        // instead of hanging it.
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        assertTrue(connection.isBTSConnected());
        // Added after the connection is up, yet the expected events include its connected call, so
        // registering on a live connection must report the current state at once.
        connection.addConnectionInfoListener(connectionListener("second"));
        synchronized (this) {
            // the request is never accepted, so the handshake fails with reason 2 and does not complete
            assertEquals(List.of("first disconnected", "failed 2", "first connected", "second connected"), events);
        }

        // BackgroundTask names each thread after the task's simple class name; orElseThrow fails
        // the test when no such thread exists.
        Thread connectTask = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("ConnectTask")).findFirst().orElseThrow();
        connection.disconnect();
        connectTask.join(5000);
        assertFalse(connectTask.isAlive());
        assertFalse(connection.isBTSConnected());
    }

    @Test
    void startWithoutStateFileKeepsTheDefaults() {
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl();
        connection.start();
        // The temporary home has no saved state, so these expected values are the connection's
        // defaults.
        assertEquals(0L, connection.getTimeDiff1900Century());
        assertTrue(connection.isTimeOffsetSet());
    }

    @Test
    void deleteTempFilesDeletesOnlyOldFiles() throws Exception {
        File folder = home.resolve("transfer").toFile();
        assertTrue(folder.mkdir());
        File old = new File(folder, "old.tmp");
        File fresh = new File(folder, "fresh.tmp");
        Files.writeString(old.toPath(), "x");
        Files.writeString(fresh.toPath(), "x");
        // Backdates the old file by 60 s. With the limit at now - 4000 ms, the file 60000 ms old
        // is past the limit, while the file just written is not.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 60000L));

        // below 1 the default age of 4000 ms applies
        new SnapshotBTSConnectionImpl().deleteTempFiles(0L);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
