// Stand-in for the workspace-server client's choice of the fields a file listing returns.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FileOutputControlType implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean engines;

    public boolean isEngines() {
        return engines;
    }

    public void setEngines(boolean engines) {
        this.engines = engines;
    }

    private boolean modTimes;

    public boolean isModTimes() {
        return modTimes;
    }

    public void setModTimes(boolean modTimes) {
        this.modTimes = modTimes;
    }

    private boolean names;

    public boolean isNames() {
        return names;
    }

    public void setNames(boolean names) {
        this.names = names;
    }

    private boolean sizes;

    public boolean isSizes() {
        return sizes;
    }

    public void setSizes(boolean sizes) {
        this.sizes = sizes;
    }

    private boolean typeCategories;

    public boolean isTypeCategories() {
        return typeCategories;
    }

    public void setTypeCategories(boolean typeCategories) {
        this.typeCategories = typeCategories;
    }

    private boolean typeNames;

    public boolean isTypeNames() {
        return typeNames;
    }

    public void setTypeNames(boolean typeNames) {
        this.typeNames = typeNames;
    }}
