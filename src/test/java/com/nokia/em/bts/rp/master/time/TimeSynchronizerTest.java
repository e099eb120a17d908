/*
 * Tests drive TimeSynchronizer through its lifecycle: start(listener) opens a sync that ends in
 * onSyncDone once time and zone have been given, or in onSyncFailed if stop comes first. The
 * listener writes each callback's name into a blocking queue, so the test thread can wait for it
 * with a timeout. getCalendar gives the current time shifted by the set offset, in the set zone.
 * Before a sync is ready, it takes the zone only when the forced-zone system property is set. The
 * static toggle, BaseMessage.syncCounter and that property are shared across tests and reset after
 * each one.
 */
package com.nokia.em.bts.rp.master.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BaseMessage;

class TimeSynchronizerTest {

    private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");

    /**
     * An unbounded thread-safe queue lets the test wait on callbacks that may arrive after the
     * call that triggers them.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    private final SyncListener listener = new SyncListener() {
        public void onSyncDone() {
            calls.add("done");
        }

        public void onSyncFailed() {
            calls.add("failed");
        }
    };

    @AfterEach
    void clearForcedZone() {
        // System properties are global to the JVM, so one that is left set would change
        // getCalendar in later tests.
        System.clearProperty(MasterContext.TIME_ZONE_FORCED_PROPERTY);
    }

    @AfterEach
    void clearToggle() {
        // Static fields outlive each synchronizer instance, so they are put back to their starting
        // values.
        TimeSynchronizer.toggle = false;
        BaseMessage.syncCounter = 0;
    }

    @Test
    void timeAndZoneEndTheSyncAndShiftTheCalendar() throws Exception {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.start(listener);
        // The offset is one hour, 3,600,000 ms.
        synchronizer.setTime(3600000L);
        synchronizer.setTimeZone(TOKYO);
        // Waiting up to five seconds allows for a callback that arrives after setTimeZone returns.
        assertEquals("done", calls.poll(5, TimeUnit.SECONDS));

        // The expected value is read after the sync, and the five-second tolerance covers the gap
        // from the calendar's own clock read.
        long expected = System.currentTimeMillis() + 3600000L;
        Calendar calendar = synchronizer.getCalendar();
        assertEquals(TOKYO, calendar.getTimeZone());
        assertTrue(Math.abs(calendar.getTimeInMillis() - expected) < 5000L);
    }

    @Test
    void stopBeforeReadyFailsTheSync() throws Exception {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.start(listener);
        // Neither time nor zone has been given, so stopping now must fail the sync.
        synchronizer.stop();
        assertEquals("failed", calls.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void calendarBeforeReadyTakesTheZoneOnlyWhereForced() {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.setTimeZone(TOKYO);
        // Without the property, a zone set before a sync is ready is ignored, and the default zone
        // is used.
        assertEquals(TimeZone.getDefault(), synchronizer.getCalendar().getTimeZone());

        // With the property set to true, the same instance now uses Tokyo; no time was set, so the
        // calendar stays near now.
        System.setProperty(MasterContext.TIME_ZONE_FORCED_PROPERTY, "true");
        Calendar calendar = synchronizer.getCalendar();
        assertEquals(TOKYO, calendar.getTimeZone());
        assertTrue(Math.abs(calendar.getTimeInMillis() - System.currentTimeMillis()) < 5000L);
    }

    @Test
    void offsetBeyondTheIntRangeShiftsTheCalendarToTheMillisecond() {
        // 30 days is 2,592,000,000 ms, above Integer.MAX_VALUE (2,147,483,647), so the shift must
        // not pass through an int. The extra 999 ms checks that the shift keeps millisecond
        // precision.
        long offset = 30L * 24 * 3600 * 1000 + 999;
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.setTime(offset);
        synchronizer.setTimeZone(TOKYO);
        // The same check runs with the toggle off and on, so both ways of building the calendar
        // are covered.
        for (boolean toggle : new boolean[] {false, true}) {
            TimeSynchronizer.toggle = toggle;
            // Bracketing the call with two clock reads bounds the exact result, with no tolerance
            // needed.
            long before = System.currentTimeMillis();
            long shifted = synchronizer.getCalendar().getTimeInMillis();
            long after = System.currentTimeMillis();
            assertTrue(shifted >= before + offset && shifted <= after + offset, "toggle " + toggle);
        }
    }

    @Test
    void syncEndedWhileTheToggleIsSetIsOnlyDone() throws Exception {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.setTimeZone(TOKYO);
        // The toggle is set before start, so the whole sync runs with it on.
        TimeSynchronizer.toggle = true;
        synchronizer.start(listener);
        String first = null;
        // the task waits once before it looks, so the time is pushed until it is told
        for (int i = 0; i < 500 && first == null; i++) {
            // The time is given again each round until a callback shows up, up to 500 rounds of 10
            // ms, about five seconds.
            synchronizer.setTime(0L);
            first = calls.poll(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("done", first);
        // For half a second no further callback may follow the first, for example a "failed" after
        // "done".
        assertNull(calls.poll(500, TimeUnit.MILLISECONDS));
    }
}
