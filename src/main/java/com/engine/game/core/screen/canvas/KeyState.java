package com.engine.game.core.screen.canvas;

import com.engine.game.core.screen.Global;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas: it shows the frame image and keeps the keys as bits. Bit n is number
 * key n; 1024 up, 2048 down, 4096 left, 8192 right, 16384 fire, 32768 left soft, 65536 right soft.
 */
public final class KeyState extends Canvas {
  private static int down;
  private static int pressed;
  private static int framePressed;
  private static Image screenImage;

  public KeyState() {
    this.setFullScreenMode(true);
    screenImage = Image.createImage(Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
  }

  /**
   * The image that every frame is drawn into.
   */
  public static Image getScreenImage() {
    return screenImage;
  }

  /**
   * True while a key of mask is down, or when one went down in this frame.
   */
  public static boolean isPressed(int mask) {
    return ((down | framePressed) & mask) != 0;
  }

  /**
   * True in the frame in which a key of mask went down.
   */
  public static boolean isHeld(int mask) {
    return (framePressed & mask) != 0;
  }

  /**
   * Starts a frame: the keys that went down since the last call are this frame's.
   */
  public static synchronized void nextFrame() {
    framePressed = pressed;
    pressed = 0;
  }

  /**
   * Forgets every key, so one that is still down counts only when it is pressed again.
   */
  public static synchronized void clear() {
    down = 0;
    pressed = 0;
    framePressed = 0;
  }

  protected final void paint(Graphics g) {
    g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  protected final void keyPressed(int keyCode) {
    press(this.toBit(keyCode));
  }

  protected final void keyReleased(int keyCode) {
    release(this.toBit(keyCode));
  }

  private static synchronized void press(int bit) {
    down |= bit;
    pressed |= bit;
  }

  private static synchronized void release(int bit) {
    down &= ~bit;
  }

  private int toBit(int keyCode) {
    if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
      return 1 << (keyCode - KEY_NUM0);
    }

    if (keyCode == -6) {
      return 32768;
    }

    if (keyCode == -7) {
      return 65536;
    }

    switch (this.getGameAction(keyCode)) {
      case UP:
        return 1024;
      case DOWN:
        return 2048;
      case LEFT:
        return 4096;
      case RIGHT:
        return 8192;
      case FIRE:
        return 16384;
      default:
        return 0;
    }
  }
}
