package com.ralnoro.swing.login.publicuser;

import com.ralnoro.swing.login.LogonPackage;

/**
 * Decides whether a session of the public (anonymous) user may go on.
 */
public interface PublicUserPolicy {

	public boolean isPublicUserAllowed(LogonPackage pkg);
}
