package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;

/**
 * Owns the folder of the temporary files that file transfers leave: the folder "transfer" under the home folder.
 */
public final class FileTransferManager {

    private static final FileTransferManager INSTANCE = new FileTransferManager();

    private final Logger log = Logger.getLogger(getClass());

    private FileTransferManager() {
    }

    public static FileTransferManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the temporary files that were last written more than the given time ago; younger ones may still be in
     * use by a transfer.
     *
     * @param age age in milliseconds
     */
    public void deleteTempFiles(long age) {
        File[] files = new File(MasterContext.getHome(), "transfer").listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - age;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < limit && !file.delete()) {
                log.warn("cannot delete " + file);
            }
        }
    }
}
