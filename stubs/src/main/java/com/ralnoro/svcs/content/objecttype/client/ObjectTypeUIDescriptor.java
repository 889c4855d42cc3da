// Stand-in for the content-services client's display data of an object type: names by locale and icon.
package com.ralnoro.svcs.content.objecttype.client;

import java.io.Serializable;
import java.util.Properties;

public class ObjectTypeUIDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Properties localizedNames;
    private final byte[] iconContents;

    public ObjectTypeUIDescriptor(Properties localizedNames, byte[] iconContents) {
        this.localizedNames = localizedNames;
        this.iconContents = iconContents;
    }

    public Properties getLocalizedNames() { return localizedNames; }
    public byte[] getIconContents() { return iconContents; }
}
