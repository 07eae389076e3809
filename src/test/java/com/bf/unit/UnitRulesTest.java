/*
 * Checks Unit.update one call at a time. Each test empties the game screen's unit, enemy and
 * projectile lists, places units and enemies by hand, and reads back position, direction, state
 * and shots. The tile table is static, so tests that mark a tile solid rely on the @After to open
 * it again.
 */
package com.bf.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.Phone;
import com.bf.hud.LevelTables;
import com.bf.scene.GameScreen;
import com.bf.units.enemy.EnemyUnit;
import com.engine.core.system.map.tiles.TileMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of Unit.update, on the game screen while the menu has the loop.
 */
public class UnitRulesTest {
  private GameScreen game;

  @Before
  public void anEmptyMap() {
    game = Phone.toMenu().gameScreen;
    game.units.removeAllElements();
    game.enemies.removeAllElements();
    game.projectiles.removeAllElements();
  }

  @After
  public void openTiles() {
    TileMap.tiles[0][9][10][4] = 0;
    TileMap.tiles[0][19][19][4] = 0;
  }

  private Unit unit(int type, int x, int y) {
    Unit unit = new Unit(type);
    unit.x = x;
    unit.y = y;
    // The box corner is 7 left of and 14 above the unit's point; a unit at (300, 300) has its
    // corner at (293, 286).
    unit.bounds[0][0] = x - 7;
    unit.bounds[0][1] = y - 14;
    game.units.addElement(unit);
    return unit;
  }

  /**
   * A new unit at (x, y) takes one step in direction; where it ends up.
   */
  private int[] step(int x, int y, int direction) {
    Unit unit = unit(0, x, y);
    unit.state = 1;
    unit.direction = direction;
    unit.update();
    game.units.removeElement(unit);
    return new int[]{unit.x, unit.y};
  }

  private EnemyUnit enemy(int kind, int x, int y) {
    EnemyUnit enemy = new EnemyUnit(kind, new int[][]{{x, y}, {x, y + 1}});
    game.enemies.addElement(enemy);
    return enemy;
  }

  @Test
  public void walkingStopsAtTheMapsEdgeAtSolidTilesAndAtOtherUnits() {
    // A step is 3 pixels. From x 8, a step right reaches 11 while a step left is refused at the
    // edge. y stays at 14 going up and at 639 going down.
    assertEquals(8, step(8, 300, 2)[0]);
    assertEquals(11, step(8, 300, 6)[0]);
    assertEquals(14, step(300, 14, 0)[1]);
    assertEquals(639, step(300, 639, 4)[1]);

    // One solid tile stops the step right from (311, 310) but leaves the 3-pixel step left open.
    TileMap.tiles[0][9][10][4] = 1;
    assertEquals(311, step(311, 310, 6)[0]);
    assertEquals(308, step(311, 310, 2)[0]);

    // A type-1 unit at x 216 blocks the step right from 200, while the step left still reaches
    // 197.
    unit(1, 216, 200);
    assertEquals(200, step(200, 200, 6)[0]);
    assertEquals(197, step(200, 200, 2)[0]);
  }

  @Test
  public void theTileWindowEndsAtTheLastColumnAndRow() {
    // A step left from (627, 630) reaches 624 until the tile at [0][19][19] is made solid, so the
    // last column and row are checked.
    assertEquals(624, step(627, 630, 2)[0]);
    TileMap.tiles[0][19][19][4] = 1;
    assertEquals(627, step(627, 630, 2)[0]);
  }

  @Test
  public void targetsTheTargetableEnemyThenOneOfItsGroupThenTheFirstFound() {
    // There are three candidates: kind 3 to the left, kind 0 to the right and a targetable kind 3
    // above. The targetable one wins. Without it the kind-0 enemy wins, and without that the
    // remaining one, after which the unit is in state 2.
    EnemyUnit outsider = enemy(3, 240, 300);
    EnemyUnit kin = enemy(0, 360, 300);
    EnemyUnit marked = enemy(3, 300, 240);
    marked.targetable = true;
    Unit unit = unit(0, 300, 300);
    unit.update();
    assertEquals("up, to the targetable one", 0, unit.direction);

    game.enemies.removeElement(marked);
    unit = unit(0, 300, 300);
    unit.update();
    assertEquals("right, to its group's kind", 6, unit.direction);

    game.enemies.removeElement(kin);
    unit = unit(0, 300, 300);
    unit.update();
    assertEquals("left, to the first found", 2, unit.direction);
    assertEquals(2, unit.state);
    assertTrue(game.enemies.contains(outsider));
  }

  @Test
  public void facesItsTargetInEachQuadrantAndOnTheDiagonals() {
    // Each case is {dx, dy, expected direction}: 0 is up, 2 left, 4 down, 6 right, and the odd
    // numbers lie between them. At (-30, -20) the unit faces 1, up-left, but at (-45, -20) it
    // faces 2, left.
    int[][] cases = {
        {-30, -20, 1}, {-45, -20, 2}, {-20, -45, 0},
        {30, -20, 7}, {45, -20, 6}, {20, -45, 0},
        {-30, 20, 3}, {-45, 20, 2}, {-20, 45, 4},
        {30, 20, 5}, {45, 20, 6}, {20, 45, 4}};
    for (int[] c : cases) {
      game.enemies.removeAllElements();
      enemy(0, 300 + c[0], 300 + c[1]);
      Unit unit = unit(0, 300, 300);
      unit.update();
      assertEquals("target at " + c[0] + ", " + c[1], c[2], unit.direction);
    }
  }

  @Test
  public void shootsOnlyOnTheAttackFrame() {
    EnemyUnit enemy = enemy(1, 340, 300);
    Unit unit = unit(2, 300, 300);
    unit.update();
    assertEquals(2, unit.state);
    assertEquals(0, game.projectiles.size());

    // A shot needs both step equal to shotSteps[2] and ready set; either one alone leaves the list
    // empty. The shot's x is the unit's 300 plus the offset for type 2 facing 6.
    unit.step = LevelTables.shotSteps[2];
    unit.ready = false;
    unit.update();
    assertEquals(0, game.projectiles.size());

    unit.step = 0;
    unit.ready = true;
    unit.update();
    assertEquals(0, game.projectiles.size());

    unit.step = LevelTables.shotSteps[2];
    unit.update();
    assertEquals(1, game.projectiles.size());
    Projectile shot = (Projectile) game.projectiles.elementAt(0);
    assertEquals(enemy, shot.target);
    assertEquals(LevelTables.shotDamages[2][1][0], shot.damage);
    assertEquals(LevelTables.shotKinds[2], shot.kind);
    assertEquals(300 + LevelTables.shotOffsets[2][6][0], shot.x);
  }
}
