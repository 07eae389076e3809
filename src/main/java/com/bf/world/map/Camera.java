package com.bf.world.map;

import com.bf.midlet.BF_MIDlet;
import com.engine.core.base.ui.Screen;

/**
 * The battle map, 20 x 20 tiles of 32 pixels, and the view onto it, which keeps the game's cursor
 * at the screen's centre.
 */
public final class Camera {
  public static final int tileSize = 32;
  public static final int tileCols = 20;
  public static final int tileRows = 20;
  public static final int mapWidth = tileCols * tileSize;
  public static final int mapHeight = tileRows * tileSize;
  /**
   * [column][row]: 1 where a unit has stood on an obstacle.
   */
  public static int[][] occupied = new int[tileCols][tileRows];

  public static int scrollX() {
    return BF_MIDlet.instance.gameScreen.cursorX - Screen.screenWidth / 2;
  }

  public static int scrollY() {
    return BF_MIDlet.instance.gameScreen.cursorY - Screen.screenHeight / 2;
  }
}
