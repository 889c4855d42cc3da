package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.util.RBBase;

/**
 * Strings of the remote file selector, from the Resources bundle of this package.
 */
public final class RB extends RBBase
{
  private static RB rb = new RB();

  public RB()
  {
    super("Resources");
  }

  public static String getStringResource(String key1, String key2)
  {
    return rb._getStringResource(key1 + key2);
  }
}
