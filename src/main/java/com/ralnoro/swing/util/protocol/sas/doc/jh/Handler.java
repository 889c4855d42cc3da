package com.ralnoro.swing.util.protocol.sas.doc.jh;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Opens URLs of the "sas.doc.jh" scheme, whose pages are read from the class path under "doc".
 * The scheme opens once the system property java.protocol.handler.pkgs names the package
 * prefix <code>com.ralnoro.swing.util.protocol</code>, for example
 * <code>new URL("sas.doc.jh:/help/index.html")</code>.
 *
 * @see SASJHConnection
 */
public class Handler extends URLStreamHandler {

    protected URLConnection openConnection(URL u) throws IOException {
        return new SASJHConnection(u);
    }
}
