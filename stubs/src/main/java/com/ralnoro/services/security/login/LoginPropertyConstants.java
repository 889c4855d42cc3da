// Stand-in for the platform login modules' option values.
package com.ralnoro.services.security.login;

public class LoginPropertyConstants
{
  public static final String PROPERTYVALUE_FALSE = "false";
}
