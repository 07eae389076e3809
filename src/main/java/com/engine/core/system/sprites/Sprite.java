package com.engine.core.system.sprites;

import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;

import javax.microedition.lcdui.Graphics;

/**
 * A figure on the map, drawn bottom-centred on (screenX, screenY). Its image, firstImage +
 * spriteSet, stacks STEPS frames for each state (0 stand, 1 move, 2 attack) and each direction
 * (0 up, 1 up-left, 2 left ... 6 right, 7 up-right).
 */
public abstract class Sprite {
  public static final int firstImage = 68;
  public static final int STEPS = 2;
  public static final int STEP_MS = 100;
  public int x, y, screenX, screenY, direction, state, step, hitPoints, shots, range, spriteSet;
  /**
   * True for the one frame after step has moved on.
   */
  public boolean ready;
  public boolean idle;
  /**
   * [0] the body box, [1] the attack box, each {x, y, width, height}.
   */
  public int[][] bounds;
  private int times;
  private long stepTime;

  /**
   * Plays state times times through, then stands; times of 0 plays it until the next change.
   */
  public void setAnimation(int state, int times) {
    if (this.state != state) {
      this.state = state;
      this.step = 0;
      this.stepTime = Clock.currentTime;
    }

    this.times = times;
  }

  /**
   * Moves the animation on by one step every STEP_MS.
   */
  public void animate() {
    this.ready = false;
    if (Clock.currentTime - this.stepTime >= STEP_MS) {
      this.stepTime = Clock.currentTime;
      this.ready = true;
      if (++this.step == STEPS) {
        this.step = 0;
        if (--this.times == 0) {
          this.state = 0;
        }
      }
    }
  }

  public void paint(Graphics g) {
    Clock.spriteDrawer.drawFrame(g, Assets.images[firstImage + this.spriteSet], this.screenX, this.screenY,
        (this.state * 8 + this.direction) * STEPS + this.step, 3 * 8 * STEPS, Graphics.BOTTOM | Graphics.HCENTER);
  }
}
