package com.engine.core.base;

import com.engine.game.core.screen.Global;
import com.engine.util.common.Drawer;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The frame's time and the shared painters. The frame loop sets currentTime once per frame, so
 * everything in one frame sees the same time.
 */
public final class Clock {
  public static long currentTime;
  /**
   * One painter under the four names its callers use: font.reset() rewinds the text that
   * textArea scrolls, and textDrawer keeps the metrics that getMetrics reads.
   */
  public static final TextPainter font = new TextPainter();
  public static final TextPainter textDrawer = font;
  public static final TextPainter textArea = font;
  public static final TextPainter labelDrawer = font;
  public static final Drawer spriteDrawer = new Drawer();
  private static final Random random = new Random();

  /**
   * A number from 0 to n - 1.
   */
  public static int random(int n) {
    return random.nextInt(n);
  }

  /**
   * Fills the whole screen black and lifts any clip.
   */
  public static void clear(Graphics g) {
    g.setClip(0, 0, Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
  }
}
