// Stand-in for the maker's environment-definition library: one environment of a definitions file.
package com.ralnoro.svcs.environment;

import java.util.Locale;

public class Environment {

    private final String name;
    private final String platformVersion;
    private final String serviceRegistry;
    private final String description;
    private final String blockDescription;
    private final String tooltip;
    private final boolean isDefault;

    public Environment(String name, String platformVersion, String serviceRegistry, String description,
            String blockDescription, String tooltip, boolean isDefault) {
        this.name = name;
        this.platformVersion = platformVersion;
        this.serviceRegistry = serviceRegistry;
        this.description = description;
        this.blockDescription = blockDescription;
        this.tooltip = tooltip;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    /** The URL of the environment's service registry. */
    public String getServiceRegistry() {
        return serviceRegistry;
    }

    /** Short description, shown in the environment list; the name where the file gives none. */
    public String getDescription(Locale locale) {
        return description != null ? description : name;
    }

    public String getBlockDescription(Locale locale) {
        return blockDescription != null ? blockDescription : getDescription(locale);
    }

    public String getTooltip(Locale locale) {
        return tooltip != null ? tooltip : getDescription(locale);
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        return name;
    }
}
