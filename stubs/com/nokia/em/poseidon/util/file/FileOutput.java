// Stand-in for the host framework's class of the same name, which cannot be had here:
// an output stream that writes the given file.
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileOutput extends FileOutputStream {

    public FileOutput(File file) throws FileNotFoundException {
        super(file);
    }
}
