package com.engine.util.common;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image drawing with MIDP anchors and Sprite.TRANS_* transforms.
 */
public final class Drawer {
  public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
    g.drawImage(image, x, y, anchor);
  }

  public static void drawImageTransformed(Graphics g, Image image, int x, int y, int anchor, int transform) {
    g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
  }

  /**
   * Draws frame number frame of an image that holds frameCount frames stacked top to bottom.
   */
  public final void drawFrame(Graphics g, Image image, int x, int y, int frame, int frameCount, int anchor) {
    int height = image.getHeight() / frameCount;
    g.drawRegion(image, 0, frame * height, image.getWidth(), height, Sprite.TRANS_NONE, x, y, anchor);
  }
}
