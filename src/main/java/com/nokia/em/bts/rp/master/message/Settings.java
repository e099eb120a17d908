package com.nokia.em.bts.rp.master.message;

/**
 * Settings that travel with an outgoing message.
 */
public class Settings {
}
