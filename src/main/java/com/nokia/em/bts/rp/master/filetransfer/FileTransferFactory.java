package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Creates the file transfers of a connection. A snapshot connection has none.
 */
public interface FileTransferFactory {
}
