/*
 * Exposes one permission name as a compile-time string constant, nested under permission.
 */
package com.xy51.box.container;

public final class Manifest {
  public static final class permission {
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION="com.example.qingtong.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
