package com.ralnoro.net;

import java.net.URL;

/**
 * Finds a resource of the applet that runs the code. Outside an applet there is none, so it
 * finds nothing.
 */
public class AppletResourceLocator extends BaseResourceLocator {

    public URL getResource() {
        return null;
    }
}
