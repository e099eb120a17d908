package com.nokia.em.bts.rp.master.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.rp.master.MasterContext;

class TimeSynchronizerTest {

    private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");

    private final CompletableFuture<String> result = new CompletableFuture<>();

    private final SyncListener listener = new SyncListener() {
        public void onSyncDone() {
            result.complete("done");
        }

        public void onSyncFailed() {
            result.complete("failed");
        }
    };

    @AfterEach
    void clearForcedZone() {
        System.clearProperty(MasterContext.TIME_ZONE_FORCED_PROPERTY);
    }

    @Test
    void timeAndZoneEndTheSyncAndShiftTheCalendar() throws Exception {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.start2(listener);
        synchronizer.setTime(3600000L);
        synchronizer.setTimeZone(TOKYO);
        assertEquals("done", result.get(5, TimeUnit.SECONDS));

        long expected = System.currentTimeMillis() + 3600000L;
        Calendar calendar = synchronizer.getCalendar();
        assertEquals(TOKYO, calendar.getTimeZone());
        assertTrue(Math.abs(calendar.getTimeInMillis() - expected) < 5000L);
    }

    @Test
    void stopBeforeReadyFailsTheSync() throws Exception {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.start2(listener);
        synchronizer.stop();
        assertEquals("failed", result.get(5, TimeUnit.SECONDS));
    }

    @Test
    void calendarBeforeReadyTakesTheZoneOnlyWhereForced() {
        TimeSynchronizer synchronizer = new TimeSynchronizer();
        synchronizer.setTimeZone(TOKYO);
        assertEquals(TimeZone.getDefault(), synchronizer.getCalendar().getTimeZone());

        System.setProperty(MasterContext.TIME_ZONE_FORCED_PROPERTY, "true");
        Calendar calendar = synchronizer.getCalendar();
        assertEquals(TOKYO, calendar.getTimeZone());
        assertTrue(Math.abs(calendar.getTimeInMillis() - System.currentTimeMillis()) < 5000L);
    }
}
