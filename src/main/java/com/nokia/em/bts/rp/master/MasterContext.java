package com.nokia.em.bts.rp.master;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Application context: the settings the master reads, taken from system properties.
 */
public final class MasterContext {

    public static final String FILE_SEPARATOR = File.separator;

    /** home folder, under which the saved connection state is read */
    public static final String HOME_PROPERTY = "master.home";

    /** whether calendars take the set time zone before the time is synchronized */
    public static final String TIME_ZONE_FORCED_PROPERTY = "master.timezone.forced";

    private MasterContext() {
    }

    /**
     * Returns the home folder as URL, by default the user's home folder.
     *
     * @return home folder URL
     */
    public static URL getHomeUrl() {
        try {
            return getHome().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the home folder, by default the user's home folder.
     *
     * @return home folder
     */
    public static File getHome() {
        return new File(System.getProperty(HOME_PROPERTY, System.getProperty("user.home")));
    }

    public static boolean isTimeZoneForced() {
        return Boolean.getBoolean(TIME_ZONE_FORCED_PROPERTY);
    }

    /**
     * Called when the connection to the station ends. The standalone application holds nothing
     * that outlives the connection, so there is nothing to release.
     */
    public static void handleDisconnect() {
    }
}
