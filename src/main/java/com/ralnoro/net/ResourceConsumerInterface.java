package com.ralnoro.net;

/**
 * An object that takes its data from the resource a locator finds.
 */
public interface ResourceConsumerInterface {

    ResourceLocatorInterface getResourceLocator();

    void setResourceLocator(ResourceLocatorInterface newValue);
}
