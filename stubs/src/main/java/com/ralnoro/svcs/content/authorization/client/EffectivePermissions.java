// Stand-in for the content-services authorization client's permission set on one object.
package com.ralnoro.svcs.content.authorization.client;

import java.io.Serializable;

public class EffectivePermissions implements Serializable {
    private static final long serialVersionUID = 1L;
    private final boolean writeAllowed;
    private final boolean deleteAllowed;
    private final boolean addAllowed;

    public EffectivePermissions(boolean writeAllowed, boolean deleteAllowed, boolean addAllowed) {
        this.writeAllowed = writeAllowed;
        this.deleteAllowed = deleteAllowed;
        this.addAllowed = addAllowed;
    }

    public boolean isWriteAllowed() { return writeAllowed; }
    public boolean isDeleteAllowed() { return deleteAllowed; }
    public boolean isAddAllowed() { return addAllowed; }
}
