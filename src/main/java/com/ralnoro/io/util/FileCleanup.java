package com.ralnoro.io.util;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes files that could not be deleted when they were no longer needed: at once when asked
 * again, or else when the virtual machine exits.
 */
public final class FileCleanup {
    private static final FileCleanup _instance = new FileCleanup();
    private final Set _files = new HashSet();

    private FileCleanup() {
    }

    public static FileCleanup getInstance() {
        return _instance;
    }

    public synchronized void registerFileForDeletion(File file) {
        if (_files.add(file)) {
            file.deleteOnExit();
        }
    }

    /**
     * A file that is gone afterwards is no longer tracked.
     */
    public synchronized void deleteNow(File file) {
        if (file.delete() || !file.exists()) {
            _files.remove(file);
        }
    }
}
