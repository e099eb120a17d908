package com.nokia.em.bts.rp.master.connection;

/**
 * A notification that the station sends to its subscribers.
 */
public interface Notification {
}
