package com.bf.unit;

import com.bf.midlet.BF_MIDlet;
import com.bf.units.enemy.EnemyUnit;
import com.bf.world.map.Camera;
import com.engine.core.base.res.Assets;
import com.engine.util.common.Drawer;

import javax.microedition.lcdui.Graphics;

/**
 * A shot of kind 0..2 (image firstImage + kind) that flies to the middle of its target's body and
 * takes damage off its hit points there.
 */
public final class Projectile {
  public static final int firstImage = 76;
  public static final int SPEED = 8;
  public int kind, x, y, damage;
  public EnemyUnit target;

  public Projectile(int kind, EnemyUnit target, int x, int y, int damage) {
    this.kind = kind;
    this.target = target;
    this.x = x;
    this.y = y;
    this.damage = damage;
  }

  /**
   * Flies SPEED pixels on; false once the shot has landed, or its target is gone and it does no
   * harm.
   */
  public final boolean update() {
    if (!BF_MIDlet.instance.gameScreen.enemies.contains(this.target)) {
      return false;
    }

    int dX = this.target.x - this.x;
    int dY = this.target.y - 7 - this.y;
    int distance = Math.max(Math.abs(dX), Math.abs(dY));
    if (distance <= SPEED) {
      this.target.hitPoints -= this.damage;
      return false;
    }

    this.x += dX * SPEED / distance;
    this.y += dY * SPEED / distance;
    return true;
  }

  public final void paint(Graphics g) {
    Drawer.drawImage(g, Assets.images[firstImage + this.kind], this.x - Camera.scrollX(), this.y - Camera.scrollY(), Graphics.HCENTER | Graphics.VCENTER);
  }
}
