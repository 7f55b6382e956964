/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.evvonix.lda;

public final class Manifest
{
  
  public static final class permission
  {
    public static final java.lang.String C2D_MESSAGE="com.evvonix.lda.permission.C2D_MESSAGE";
  }
}
