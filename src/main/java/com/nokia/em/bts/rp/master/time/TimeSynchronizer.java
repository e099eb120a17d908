package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Class provides calendar time built from the time offset and time zone set on it.
 */
public class TimeSynchronizer implements TimeSource, BtsStateListener {


    Object lock = new Object();
    TimeZone timeZone;
    long offset;
    private boolean zoneSet;
    private boolean timeSet;
    boolean changed;
    private SyncListener listener;

    Logger log = Logger.getLogger(getClass());




    public TimeSynchronizer() {
        resetState();
    }

    /**
     * Return a calendar object with current time, shifted by the time offset once time and zone are set
     *
     * @return calendar object
     */
    @Override
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        synchronized (lock) {
            if (MasterContext.isTimeZoneForced()) {
                if (!isReady()) {
                    calendar.setTimeZone(timeZone);
                    return calendar;
                }
            } else if (!isReady()) {
                return calendar;
            }
            calendar.setTimeZone(timeZone);

            if (offset > Integer.MAX_VALUE || offset < Integer.MIN_VALUE) {
                calendar.add(Calendar.SECOND, (int) (offset / 1000));
                calendar.add(Calendar.MILLISECOND, (int) (offset % 1000));
            } else
                calendar.add(Calendar.MILLISECOND, (int) offset);
        }
        return calendar;
    }




    /**
     * Sets current value for time. Field be used by background task waiting for synchronization end.
     *
     * @param time time offset in milliseconds to be applied to calendar instances
     */
    @Override
    public void setTime(long time) {

        synchronized (lock) {
            offset = time;
            timeSet = true;
            lock.notifyAll();
        }
        log.debug(S[3] + time);

    }

    /**
     * Setes stop flag for currently running background task.
     * Flag is read by {@link SyncTask#doInBackground()}
     */
    @Override
    public void stop() {
        synchronized (lock) {
            timeSet = false;
            changed = true;
            lock.notifyAll();
        }
        log.debug(S[4]);

    }

    /**
     * Sets current time zone. Field be used by background task waiting for synchronization end.
     * Notifies the listener, if any.
     *
     * @param timeZone time zone to be set in calendar instance
     */
    @Override
    public void setTimeZone(TimeZone timeZone) {
        boolean toggleState = toggle;
        synchronized (lock) {
            this.timeZone = timeZone;
            zoneSet = true;
            lock.notifyAll();
        }
        if (listener != null)
            listener.onSyncDone();
        log.debug(S[0] + this.timeZone.getID());
        if (BaseMessage.syncCounter == 0)
            return;
        toggle = !toggleState;
    }

    /**
     * Clear zone flag to stop waiting for ready to start
     */
    @Override
    public void clearZone() {
        synchronized (lock) {
            zoneSet = false;
            changed = true;
            lock.notifyAll();
        }
        log.debug(S[1]);

    }

    /**
     * {@inheritDoc}
     * Starts {@link SyncTask}
     */
    @Override
    public synchronized void start(SyncListener listener) {
        log.debug(getClass().toString());
        new SyncTask(this, listener).start();

    }


    /**
     * Indicates the data is ready for use.
     *
     * @return true if calendar data allow to get correct time
     */
    @Override
    public boolean isReady() {
        synchronized (lock) {
            return timeSet && zoneSet;
        }
    }

    /**
     * Resets all fields to initial state
     */
    @Override
    public void reset() {

        resetState();
    }

    @Override
    public void btsConnected() {

    }

    @Override
    public void onBtsDisconnected() {
    }

    @Override
    public void onSyncLost() {
    }

    @Override
    public void onEvent(String param) {

    }

    @Override
    public void onTimeout() {

    }

    /**
     * Not supported.
     */
    @Override
    public boolean isAvailable() {
        throw new UnsupportedOperationException();
    }

    private void resetState() {
        log.debug(S[2]);
        synchronized (lock) {
            lock.notifyAll();
            timeZone = TimeZone.getDefault();
            offset = 0;
            zoneSet = false;
            timeSet = false;
            changed = false;
        }
    }

    @Override
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Restores an obfuscated log message.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] S = new String[]
            {decode(""), decode(""), decode(""), decode(""), decode("")};
    public static boolean toggle;
}
