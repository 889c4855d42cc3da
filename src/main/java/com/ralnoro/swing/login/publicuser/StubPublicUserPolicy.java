/*
 * A public-user policy whose yes or no answer is fixed when it is constructed.
 */
package com.ralnoro.swing.login.publicuser;

import com.ralnoro.swing.login.LogonPackage;

/**
 * Gives the same answer for every package.
 */
public class StubPublicUserPolicy implements PublicUserPolicy {

    private final boolean allowed;

    public StubPublicUserPolicy(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public boolean isPublicUserAllowed(LogonPackage pkg) {
        // The package is never read, so a null package gets the same answer.
        return allowed;
    }
}
