package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Ensures we can get back a file and a stream source at any time.
 */
class FileBackedStream extends AbstractStreamSource {

    private File file = null;

    public FileBackedStream(File file) throws FileNotFoundException {
        super(new FileInputStream(file));
        this.file = file;
    }

    @Override
    public File asFile() {
        return file;
    }
}
