package com.bf.config;

public final class FeatureFlags {
  /**
   * When true, confirming the exit dialog shows the more-games dialog before quitting.
   */
  public static boolean moreGamesEnabled = true;
}
