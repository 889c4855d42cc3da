package com.ralnoro.swing.login;

/**
 * Ways an authentication service lets a user log on.
 */
public enum AuthenticationMethod
{
   /** User id and password. */
   CREDENTIAL,
   /** Integrated Windows authentication. */
   IWA
}
