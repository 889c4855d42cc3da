// Stand-in for the workspace-server client's listed file.
package com.ralnoro.svcs.workspace.client.types;

import java.math.BigInteger;
import java.util.Calendar;
import java.io.Serializable;

public class SASFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String extension;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private TypeCategoriesType typeCategory;

    public TypeCategoriesType getTypeCategory() {
        return typeCategory;
    }

    public void setTypeCategory(TypeCategoriesType typeCategory) {
        this.typeCategory = typeCategory;
    }

    private BigInteger size;

    public BigInteger getSize() {
        return size;
    }

    public void setSize(BigInteger size) {
        this.size = size;
    }

    private Calendar modificationTime;

    public Calendar getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(Calendar modificationTime) {
        this.modificationTime = modificationTime;
    }

    private String engine;

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }}
