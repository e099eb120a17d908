package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario of requests run on a connection.
 */
public class Scenario {

    private final int id;
    private final boolean interruptible;

    public Scenario(int id, boolean interruptible) {
        this.id = id;
        this.interruptible = interruptible;
    }
}
