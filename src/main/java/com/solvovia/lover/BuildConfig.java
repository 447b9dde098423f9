/**
 * The build's constants, as the Android build would generate them.
 */
package com.solvovia.lover;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.solvovia.lover";
}
