// Stand-in for the host framework's class of the same name, which cannot be had here:
// closes streams without reporting a failure.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class FileStreams {

    private FileStreams() {
    }

    /** Closes the stream, if any, and swallows the error of the close. */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // nothing to report
        }
    }
}
