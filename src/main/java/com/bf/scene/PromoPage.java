package com.bf.scene;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The more-games page, which the menu's dialog 2 shows.
 */
public final class PromoPage {
  public static Image banner;

  static {
    try {
      banner = Image.createImage("/promo.png");
    } catch (IOException e) {
      throw new RuntimeException("cannot read /promo.png: " + e);
    }
  }
}
