/*
 * Tests the handler for the "sas.doc.jh" URL scheme, whose pages and images come from the class
 * path. Main runs in a child JVM whose java.protocol.handler.pkgs setting lets URL find the
 * handler by package name. It prints the content types, the page text, the image's byte count and
 * the outcome for a missing page, and the test compares that output. The second test checks that a
 * connection cannot be reconfigured after connecting.
 */
package com.ralnoro.swing.util.protocol.sas.doc.jh;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.swing.util.SubJvm;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SASJHConnectionTest {

    /** Opens help URLs of the scheme in a JVM where the handler-package setting names the handler. */
    public static class Main {
        public static void main(String[] args) throws Exception {
            URLConnection page = new URL("sas.doc.jh:/guide/page.html").openConnection();
            System.out.println(page.getContentType());
            try (InputStream in = page.getInputStream()) {
                System.out.println(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            }
            URLConnection image = new URL("sas.doc.jh:/any/common/images/print.gif").openConnection();
            System.out.println(image.getContentType() + " " + image.getInputStream().readAllBytes().length);
            try {
                // A missing page fails with FileNotFoundException, which Main reports as "not
                // found".
                new URL("sas.doc.jh:/guide/missing.html").openStream();
                System.out.println("opened");
            } catch (FileNotFoundException e) {
                System.out.println("not found");
            }
        }
    }

    @Test
    void pagesOfTheSchemeAreReadFromTheClassPath() throws Exception {
        String out = SubJvm.run(Main.class, Map.of(), "-Djava.protocol.handler.pkgs=com.ralnoro.swing.util.protocol");
        // Carriage returns are removed so the println line ends match on any platform.
        assertEquals("text/html\n<html><body>Guide page</body></html>\nimage/gif 178\nnot found\n",
                out.replace("\r", ""), out);
    }

    @Test
    void aConnectionConnectsOnlyOnce() throws Exception {
        // Passing a Handler directly needs no protocol setting in this JVM.
        URLConnection page = new URL(null, "sas.doc.jh:/guide/page.html", new Handler()).openConnection();
        page.connect();
        // URLConnection refuses setDoInput once connected.
        assertThrows(IllegalStateException.class, () -> page.setDoInput(true));
    }
}
