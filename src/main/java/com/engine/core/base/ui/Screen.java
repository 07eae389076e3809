package com.engine.core.base.ui;

import com.engine.game.core.screen.Global;
import com.engine.game.core.screen.canvas.KeyState;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the frame loop drives: each frame it calls handleInput, update and paint on the
 * current screen.
 */
public abstract class Screen {
  public static int screenWidth = Global.iSCREEN_WIDTH;
  public static int screenHeight = Global.iSCREEN_HEIGHT;
  public static int viewX = 0;
  public static int viewY = 0;
  public static int viewWidth = Global.iSCREEN_WIDTH;
  public static int viewHeight = Global.iSCREEN_HEIGHT;
  public static Screen current;

  public abstract void paint(Graphics graphics);

  public abstract void update();

  public abstract void handleInput();

  public abstract void onHide();

  /**
   * Makes this the screen the loop drives, after telling the one before that it is hidden.
   */
  public void reset() {
    if (current != null && current != this) {
      current.onHide();
    }

    current = this;
  }

  /**
   * True in the frame in which a key of mask went down.
   */
  public static boolean isKeyDown(int mask) {
    return KeyState.isHeld(mask);
  }
}
