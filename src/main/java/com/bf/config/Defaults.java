/*
 * Holds one static int, initialState, that starts at 0 and can be changed.
 */
package com.bf.config;

public final class Defaults {
  public static int initialState = 0;
}
