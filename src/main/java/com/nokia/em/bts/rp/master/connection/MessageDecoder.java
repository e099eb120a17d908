package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Makes a message out of a reply of the station.
 */
public interface MessageDecoder {

    BaseMessage parseMessage(HttpMessage httpMessage) throws InstantiationException;
}
