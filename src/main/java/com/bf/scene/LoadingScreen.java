/*
 * Shows a loading screen whose progress bar fills while the midlet's loading flag is set, then
 * hands control to the screen chosen in nextScreen. update raises targetProgress on a timer, and
 * paint moves progress toward it a little each frame, so the bar never jumps. When loading ends,
 * update sets the target to full. Once paint has caught up, update resets the chosen screen. paint
 * also bounces six sprites up and down on a separate 50 ms timer.
 */
package com.bf.scene;

import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;
import com.engine.core.base.ui.Screen;
import com.bf.hud.HudRenderer;
import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen {
  /**
   * Set only by update. It is capped near full while loading and set to maxProgress once loading
   * ends.
   */
  private int targetProgress = 0;
  /**
   * The value drawn. Only paint changes it, and it never passes targetProgress.
   */
  private int progress = 0;
  private int maxProgress = 100;
  private int stepIntervalMs = 1500;
  private long lastStepTime;
  private long currentTime;
  /**
   * Built from itemIds by refreshItems; paint reads Assets.images at these same indices 0 to 2.
   */
  private Vector items = new Vector();
  private int[] itemIds = new int[]{0, 1, 2};
  private int[] frameSequence = new int[]{0, 1, 2, 3, 3, 3};
  private int[] offsetsY = new int[]{0, 1, 2, 3, 4, 5};
  /**
   * Per sprite: 0 moves the offset down toward minOffset, and 1 moves it back up toward 0.
   */
  private int[] directions = new int[]{0, 0, 0, 0, 0, 0};
  private int minOffset = -4;
  private int bounceIntervalMs = 50;
  private long lastBounceTime;
  /**
   * Static, so it can be set from outside. It selects which screen update resets when loading
   * finishes; 0 resets none.
   */
  public static int nextScreen = 0;
  
  /**
   * The constructor clears nextScreen, so any caller must set nextScreen after constructing the
   * screen.
   */
  public LoadingScreen() {
    this.refreshItems();
    nextScreen = 0;
  }
  
  public final void paint(Graphics graphics) {
    Clock.clear(graphics);
    // The larger steps apply only once the target is full. For example, at progress 37 with target
    // 100 the values are 47, 57 and so on up to 97, then 98, 99 and 100. While loading is still
    // running, progress moves by 1 each frame.
    if (this.progress < this.targetProgress) {
      if (this.targetProgress - this.progress >= 10 && this.targetProgress == this.maxProgress) {
        this.progress += 10;
      } else if (this.targetProgress - this.progress >= 5 && this.targetProgress == this.maxProgress) {
        this.progress += 5;
      } else {
        ++this.progress;
      }
    }
    
    HudRenderer.instance.scrollBackground(graphics, Assets.images[0]);
    int barX = (Screen.screenWidth - Assets.images[1].getWidth()) / 2;
    int barY = (Screen.screenHeight - Assets.images[1].getHeight()) / 2;
    Clock.spriteDrawer.drawFrame(graphics, Assets.images[1], barX, barY, 0, 2, Graphics.TOP | Graphics.LEFT);
    // Clip the filled bar frame to the current progress
    graphics.setClip(barX, barY, Assets.images[1].getWidth() * this.progress / this.maxProgress, Assets.images[1].getHeight() / 2);
    Clock.spriteDrawer.drawFrame(graphics, Assets.images[1], barX, barY, 1, 2, Graphics.TOP | Graphics.LEFT);
    // Restores the full-screen clip so the sprites and text below are not cut to the bar.
    graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
    boolean stepOffsets = false;
    if (Clock.currentTime - this.lastBounceTime >= this.bounceIntervalMs) {
      this.lastBounceTime = Clock.currentTime;
      stepOffsets = true;
    }
    
    for (int index = 0; index < this.frameSequence.length; ++index) {
      int spacing;
      // Horizontal offsets are 0, 18 and 36 for the first three sprites, then 54, 64 and 74 for
      // the last three.
      if (index < 3) {
        spacing = index * 18;
      } else {
        spacing = 54 + (index - 3) * 10;
      }
      
      Clock.spriteDrawer.drawFrame(graphics, Assets.images[2], Screen.viewX + 85 + spacing, Screen.viewY + 176 + this.offsetsY[index], this.frameSequence[index], 4, Graphics.HCENTER | Graphics.VCENTER);
      if (stepOffsets) {
        // The offsets start at 0 to 5, so the sprites bounce out of phase between minOffset and 0.
        if (this.directions[index] == 1) {
          ++this.offsetsY[index];
          if (this.offsetsY[index] >= 0) {
            this.directions[index] = 0;
          }
        } else if (this.directions[index] == 0) {
          --this.offsetsY[index];
          if (this.offsetsY[index] <= this.minOffset) {
            this.directions[index] = 1;
          }
        }
      }
    }
    
    graphics.setColor(0, 255, 0);
    // For next screens 2 and 3 the text area covers the lower half of the screen. Screen 1 draws
    // nothing here.
    switch (nextScreen) {
      case 1: 
        break;
      case 2: 
      case 3: 
        Clock.textArea.draw(graphics, "", 5, Screen.screenHeight / 2, Screen.screenWidth - 10, Screen.screenHeight / 2 - 5, 1, 0);
        break;
    }
  }
  
  /**
   * Zeroes both progress values before the base reset, so a reused screen starts with an empty
   * bar.
   */
  public final void reset() {
    this.targetProgress = 0;
    this.progress = 0;
    super.reset();
  }
  
  public final void handleInput() {
  }
  
  public final void onHide() {
  }
  
  public final void update() {
    // Runs only after loading has ended and paint has filled the bar completely.
    if (!BF_MIDlet.instance.loading && this.progress == this.maxProgress) {
      switch (nextScreen) {
        case 1: 
          BF_MIDlet.instance.menuScreen.reset();
          break;
        case 2: 
          BF_MIDlet.instance.stageScreen.reset();
          break;
        case 3: 
          BF_MIDlet.instance.gameScreen.reset();
      }
    }
    
    if (!BF_MIDlet.instance.loading) {
      this.targetProgress = this.maxProgress;
    } else {
      // Stops once the target passes 90, so the bar cannot fill while loading is still under way.
      if (this.targetProgress > this.maxProgress - 10) {
        return;
      }
      
      this.currentTime = System.currentTimeMillis();
      if (this.currentTime - this.lastStepTime >= this.stepIntervalMs) {
        this.lastStepTime = this.currentTime;
        this.targetProgress += 9 + Clock.random(2);
      }
    }
  }
  
  private void refreshItems() {
    // Rebuilds the list only when its size differs from itemIds, so repeated calls add no
    // duplicates.
    if (this.items.size() != this.itemIds.length) {
      this.items.removeAllElements();
      
      for (int i = 0; i < this.itemIds.length; ++i) {
        this.items.addElement(new Integer(this.itemIds[i]));
      }
    }
    
    Assets.load(this.items);
  }
}
