package com.engine.game.core.screen;

/**
 * The screen's size and the box that tips are shown in.
 */
public final class Global {
  public static final int iSCREEN_WIDTH = 240;
  public static final int iSCREEN_HEIGHT = 320;
  public static final int iTIP_MESSAGE_X = 0;
  public static final int iTIP_MESSAGE_Y = 190;
  public static final int iTIP_MESSAGE_WIDTH = 240;
  public static final int iTIP_MESSAGE_HEIGHT = 90;
}
