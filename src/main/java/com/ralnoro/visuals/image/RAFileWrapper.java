package com.ralnoro.visuals.image;

import com.ralnoro.codepolicy.SASScope;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An input stream over a file that keeps the file's name, so a decoder can reopen the file for
 * random access instead of buffering the stream.
 */
@SASScope("ALL")
public class RAFileWrapper extends BufferedInputStream {
    private String fileName;

    public RAFileWrapper(String fileName) throws IOException {
        super(new FileInputStream(fileName));
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
