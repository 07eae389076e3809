package com.bf.units.enemy;

import com.bf.hud.HudRenderer;
import com.bf.hud.LevelTables;
import com.bf.world.map.Camera;
import com.engine.core.base.Clock;
import com.engine.core.system.sprites.Sprite;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy of kind type (0..3) that walks its path from point to point. It steps
 * speedSteps[type][1] pixels every speedSteps[type][0] ms and starts with enemyHitPoints[type]
 * hit points. Its 14 x 14 body box stands bottom-centred on (x, y).
 */
public final class EnemyUnit extends Sprite {
  public int type;
  /**
   * A targetable enemy is the one that units shoot first.
   */
  public boolean targetable = false;
  private int[][] path;
  private int point = 1;
  private long stepTime;

  public EnemyUnit(int type, int[][] path) {
    this.type = type;
    this.path = path;
    this.x = path[0][0];
    this.y = path[0][1];
    this.hitPoints = LevelTables.enemyHitPoints[type];
    this.spriteSet = LevelTables.enemySpriteSets[type];
    this.state = 1;
    this.bounds = new int[][]{{this.x - 7, this.y - 14, 14, 14}};
    this.stepTime = Clock.currentTime;
  }

  /**
   * Walks on by the time gone since the last call; false once the enemy has reached the end of
   * its path and left the map.
   */
  public final boolean update() {
    int steps = (int) ((Clock.currentTime - this.stepTime) / LevelTables.speedSteps[this.type][0]);
    this.stepTime += steps * LevelTables.speedSteps[this.type][0];
    for (int pixels = steps * LevelTables.speedSteps[this.type][1]; pixels > 0 && this.point < this.path.length; pixels--) {
      int dX = this.path[this.point][0] - this.x;
      int dY = this.path[this.point][1] - this.y;
      if (dY != 0) {
        this.direction = dY < 0 ? 0 : 4;
        this.y += dY < 0 ? -1 : 1;
      } else if (dX != 0) {
        this.direction = dX < 0 ? 2 : 6;
        this.x += dX < 0 ? -1 : 1;
      }

      if (this.x == this.path[this.point][0] && this.y == this.path[this.point][1]) {
        this.point++;
      }
    }

    this.bounds[0][0] = this.x - 7;
    this.bounds[0][1] = this.y - 14;
    return this.point < this.path.length;
  }

  public final void paint(Graphics g) {
    this.screenX = this.x - Camera.scrollX();
    this.screenY = this.y - Camera.scrollY();
    if (!HudRenderer.instance.isOutsideX(this.screenX) && !HudRenderer.instance.isOutsideY(this.screenY)) {
      super.paint(g);
    }
  }
}
