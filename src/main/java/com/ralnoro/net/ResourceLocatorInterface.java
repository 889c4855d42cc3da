package com.ralnoro.net;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Finds a resource and gives its URL.
 */
public interface ResourceLocatorInterface {

    /** @return the URL of the resource, or null when it is not found */
    URL getResource() throws MalformedURLException;
}
