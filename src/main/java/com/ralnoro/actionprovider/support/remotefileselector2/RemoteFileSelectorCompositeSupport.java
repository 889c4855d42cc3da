/*
 * Joins the remote file selector's two supports, named by fully qualified class name and added in
 * this order: the toolbar and filter support first, then the table support with its drill-down and
 * data-cell actions.
 */
package com.ralnoro.actionprovider.support.remotefileselector2;

import com.ralnoro.actionprovider.support.BaseSwingActionProviderCompositeSupport;

/**
 * The generic remote file selector's actions: toolbar and filter, then the table's.
 */
public class RemoteFileSelectorCompositeSupport extends BaseSwingActionProviderCompositeSupport {
    public RemoteFileSelectorCompositeSupport(Class actionClass) {
        super(actionClass);
    }

    protected void addSupportClassInstances() {
        addSupport("com.ralnoro.actionprovider.support.remotefileselector2.BaseRemoteFileSelectorSupport");
        addSupport("com.ralnoro.actionprovider.support.remotefileselector2.SwingRemoteFileSelectorTableViewSupport");
    }
}
