package com.ralnoro.swing.login;

/**
 * Outcome of a logon attempt, as held by a {@link LogonPackage}.
 */
public enum LogonStatus
{
   /** Logged on. */
   OK,
   /** The credentials were refused. */
   AUTHENTICATION_FAILED,
   /** The named environment is not among the discovered ones. */
   ENVIRONMENT_NOT_FOUND,
   /** Discovery found no environment definitions URL. */
   NO_ENVIRONMENT_URL,
   /** The environment definitions hold no usable environment. */
   NO_ENVIRONMENTS,
   /** The environment definitions could not be loaded. */
   ENVIRONMENT_LOAD_FAILED
}
