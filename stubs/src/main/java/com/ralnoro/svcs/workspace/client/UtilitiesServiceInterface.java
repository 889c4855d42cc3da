// Stand-in for the workspace-server client's utilities service: facts about the server's host.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.HostInfo;

public interface UtilitiesServiceInterface {
    String getHostDNSName() throws GeneralServiceExceptionHolder;

    HostInfo getHostInfo() throws GeneralServiceExceptionHolder;
}
