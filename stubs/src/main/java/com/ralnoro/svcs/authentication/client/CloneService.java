// Stand-in for the maker's authentication client: makes a new session for the caller's user.
package com.ralnoro.svcs.authentication.client;

public interface CloneService {

    /** Returns a new ticket-granting ticket for the user of the ticket that comes with the call. */
    String cloneCurrentSession() throws CloneFailureException;
}
