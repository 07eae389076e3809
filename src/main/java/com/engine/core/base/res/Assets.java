package com.engine.core.base.res;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Images by id. Image n is read from the resource /n.png.
 */
public final class Assets {
  public static Image[] images = new Image[139];

  /**
   * Reads every image whose Integer id is in ids and is not in memory yet.
   */
  public static void load(Vector ids) {
    for (int i = 0; i < ids.size(); i++) {
      int id = ((Integer) ids.elementAt(i)).intValue();
      if (images[id] == null) {
        try {
          images[id] = Image.createImage("/" + id + ".png");
        } catch (IOException e) {
          throw new RuntimeException("cannot read /" + id + ".png: " + e);
        }
      }
    }
  }

  public static void unload(Vector ids) {
    for (int i = 0; i < ids.size(); i++) {
      images[((Integer) ids.elementAt(i)).intValue()] = null;
    }
  }
}
