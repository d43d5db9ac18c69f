/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.rennorex.palette30;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.rennorex.palette30.permission.C2D_MESSAGE";
  }
}
