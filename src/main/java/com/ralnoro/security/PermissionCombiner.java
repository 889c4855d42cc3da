package com.ralnoro.security;

import java.security.DomainCombiner;
import java.security.ProtectionDomain;

/**
 * Combines the domains of the running code with the given domains in place of the caller's, so
 * that an action runs with no more than the rights those domains hold.
 */
class PermissionCombiner implements DomainCombiner {

    private final ProtectionDomain[] domains;

    PermissionCombiner( ProtectionDomain[] domains ) {
        this.domains = domains;
    }

    public ProtectionDomain[] combine( ProtectionDomain[] currentDomains,
            ProtectionDomain[] assignedDomains ) {
        int current = currentDomains == null ? 0 : currentDomains.length;
        ProtectionDomain[] combined = new ProtectionDomain[ current + domains.length ];
        if ( current > 0 ) {
            System.arraycopy( currentDomains, 0, combined, 0, current );
        }
        System.arraycopy( domains, 0, combined, current, domains.length );
        return combined;
    }
}
