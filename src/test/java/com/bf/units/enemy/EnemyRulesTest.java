/*
 * Calls EnemyUnit.update and Projectile.update by hand. An enemy follows its route point by point,
 * turning at each, and update returns false at the end. A projectile hurts its target only on
 * arrival, and only while the target is still in the game's enemy list.
 */
package com.bf.units.enemy;

import static com.bf.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Phone;
import com.bf.scene.GameScreen;
import com.bf.unit.Projectile;

import org.junit.Test;

public class EnemyRulesTest {
  @Test
  public void walksItsRouteTurningAtEachPointAndLeavesAtTheEnd() {
    Phone.toMenu();
    EnemyUnit enemy = new EnemyUnit(2, new int[][]{{100, 100}, {100, 80}, {130, 80}});
    assertEquals(100, enemy.x);
    waitFor("a step up", () -> enemy.update() && enemy.y < 100);
    assertEquals(100, enemy.x);
    assertEquals(0, enemy.direction);
    waitFor("the turn", () -> enemy.update() && enemy.x > 100);
    assertEquals(80, enemy.y);
    assertEquals(6, enemy.direction);
    assertEquals(enemy.x - 7, enemy.bounds[0][0]);
    // The box top is y minus 14: 80 - 14 = 66.
    assertEquals(66, enemy.bounds[0][1]);
    waitFor("the end", () -> !enemy.update());
    assertEquals(130, enemy.x);
  }

  @Test
  public void aShotHurtsItsTargetOnArrivalAndNothingOnceTheTargetIsGone() {
    GameScreen game = Phone.toMenu().gameScreen;
    game.enemies.removeAllElements();
    EnemyUnit enemy = new EnemyUnit(0, new int[][]{{200, 200}, {200, 201}});
    game.enemies.addElement(enemy);
    // A kind-0 shot from (200, 150) moves Projectile.SPEED per update. On arrival the enemy drops
    // from 1500 to 1250, matching the 250 passed in.
    Projectile shot = new Projectile(0, enemy, 200, 150, 250);
    assertTrue(shot.update());
    assertEquals(150 + Projectile.SPEED, shot.y);
    while (shot.update()) {
      assertEquals(1500, enemy.hitPoints);
    }
    assertEquals(1250, enemy.hitPoints);

    game.enemies.removeElement(enemy);
    // With the target removed, a shot 8 pixels away ends at once and deals no damage.
    assertFalse(new Projectile(0, enemy, 200, 192, 250).update());
    assertEquals(1250, enemy.hitPoints);
  }
}
