// Stand-in for the maker's cluster client: the session utility of a stateful application.
package com.ralnoro.svcs.cluster.client;

public interface SessionUtilityServiceInterface {

    /** Keep-alive ping: tells the application that the client's session is still in use. */
    void sessionCheck();
}
