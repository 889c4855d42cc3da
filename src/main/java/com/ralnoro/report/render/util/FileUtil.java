package com.ralnoro.report.render.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the render classes.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Writes the text to the file in UTF-8, replacing what the file held.
     */
    public static void writeFile(File file, String contents) throws IOException {
        Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
    }
}
