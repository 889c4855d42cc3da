package com.ralnoro.net;

import com.ralnoro.security.SecuritySupport;

import java.net.URL;

/**
 * Finds a resource on the class path, by its name relative to an anchor class.
 */
public class ClassResourceLocator extends BaseResourceLocator {

    private final String resourceName;
    private final Class anchor;

    public ClassResourceLocator(String resourceName, Class anchor) {
        this.resourceName = resourceName;
        this.anchor = anchor;
    }

    public URL getResource() {
        return SecuritySupport.securitySupport.getResource(anchor, resourceName);
    }
}
