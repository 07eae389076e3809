/*
 * Each frame starts from a black screen, draws the stage image chosen by LevelTables.stageImageIds
 * for the battle's current level, and puts the HUD over it. update does nothing, so the screen
 * stays until the key press in handleInput.
 */
package com.bf.scene;

import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;
import com.engine.core.base.ui.Screen;
import com.engine.util.common.Drawer;
import com.bf.hud.HudRenderer;
import com.bf.hud.LevelTables;
import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the image of the level about to be played until fire or 5, then starts the battle.
 */
public final class StageScreen extends Screen {
  public final void paint(Graphics graphics) {
    Clock.clear(graphics);
    Drawer.drawImage(graphics, Assets.images[LevelTables.stageImageIds[BF_MIDlet.instance.gameScreen.level]], Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    HudRenderer.instance.render(graphics);
  }

  public final void handleInput() {
    if (Screen.isKeyDown(16384) || Screen.isKeyDown(32)) {
      HudRenderer.instance.start();
      // Calling reset makes the battle the screen the loop drives and calls this screen's onHide,
      // which is empty.
      BF_MIDlet.instance.gameScreen.reset();
    }
  }

  public final void update() {
  }

  public final void onHide() {
  }
}
