/*
 * Plays battles on the emulated phone using Phone's keys. Each test starts at the menu's entry
 * list with no save and enters a battle through the menu and the stage screen. It then presses
 * keys or sets game fields and enemies directly, and waits for the effects. RouteTables.levelWaves
 * is static, so tests that replace it rely on the @After to put back the table taken when the
 * class loaded.
 */
package com.bf;

import static com.bf.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bf.config.GameState;
import com.bf.data.PlayerData;
import com.bf.hud.HudRenderer;
import com.bf.hud.RouteTables;
import com.bf.midlet.BF_MIDlet;
import com.bf.scene.GameScreen;
import com.bf.unit.Unit;
import com.bf.units.enemy.EnemyUnit;
import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;
import com.engine.core.base.ui.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BattleTest {
  private static final int[][][][] LEVELS = RouteTables.levelWaves;
  private BF_MIDlet midlet;
  private GameScreen game;

  @Before
  public void atTheMenuWithoutSave() {
    midlet = toMenuWithoutSave();
    game = midlet.gameScreen;
  }

  @After
  public void withTheLevelsAsTheyAre() {
    RouteTables.levelWaves = LEVELS;
  }

  /**
   * Starts the saved level, or the first without a save, and waits for the battle.
   */
  private void battle() {
    // With a save, entry 1 continues the saved level. Entry 0 would then open the dialog that asks
    // before clearing the save, so whether a save exists decides the entry.
    GameState.menuIndex = PlayerData.getInstance().hasSave() ? 1 : 0;
    press(FIRE);
    // The first FIRE leaves the menu for the stage screen; the second leaves that for the battle.
    waitFor("the stage screen", () -> Screen.current == midlet.stageScreen);
    press(FIRE);
    waitFor("the battle", () -> Screen.current == game);
  }

  private Unit unit(int type) {
    return (Unit) game.units.elementAt(type);
  }

  @Test
  public void theCursorSelectsAUnitThatWalksUntilAnotherStopsItAndFireLetsItGo() {
    battle();
    hold(RIGHT, 5);
    assertTrue(game.cursorX > 320);

    Unit walker = unit(0);
    Unit other = unit(1);
    // Puts the cursor 5 pixels above the unit's point, so '5' selects this unit rather than the
    // other one.
    game.cursorX = walker.x;
    game.cursorY = walker.y - 5;
    press('5');
    assertTrue(walker.selected);
    hold(RIGHT, 50);
    assertTrue("walked right", walker.x > 350);
    // The walker's right edge (box x plus width) must stay at or before the other unit's left
    // edge: it stopped when it touched, without overlapping.
    assertTrue("stopped by the other unit", walker.bounds[0][0] + walker.bounds[0][2] <= other.bounds[0][0]);
    assertEquals("the cursor follows", walker.x, game.cursorX);

    press(FIRE);
    assertFalse(walker.selected);
    int x = walker.x;
    hold(LEFT, 5);
    assertEquals(x, walker.x);
    assertTrue(game.cursorX < x);
  }

  @Test
  public void leftSoftRaisesASelectedUnitsLevelUpToTwo() {
    battle();
    Unit unit = unit(2);
    game.cursorX = unit.x;
    game.cursorY = unit.y - 5;
    press(FIRE);
    // Each LEFT_SOFT raises the level by one, from 0 to 1 and then from 1 to 2. A third press
    // leaves it at 2 and keeps the unit selected.
    press(LEFT_SOFT);
    assertEquals(1, unit.level);
    press(LEFT_SOFT);
    assertEquals(2, unit.level);
    waitFor("the third marker", () -> pixel(unit.screenX + 20, unit.screenY - 10) == 0xffdc00);
    press(LEFT_SOFT);
    assertEquals(2, unit.level);
    assertTrue(unit.selected);
  }

  @Test
  public void theFirstLevelShowsTheTutorialTipAfterTip() {
    battle();
    // Entry 3 of text 4's metrics is read as the tip's line count, as the messages say: 2 for the
    // first tip, more than 2 for the second.
    waitFor("the first tip, two lines", () -> HudRenderer.instance.isTipShowing() && Clock.textDrawer.getMetrics(4)[3] == 2);
    waitFor("the second tip", () -> HudRenderer.instance.isTipShowing() && Clock.textDrawer.getMetrics(4)[3] > 2);
    press(RIGHT_SOFT);

    // Saving level 1 makes the next battle() continue at level 1, where no tip shows after five
    // frames.
    PlayerData.getInstance().save(1, false);
    waitFor("the menu", () -> Screen.current == midlet.menuScreen);
    battle();
    frames(5);
    assertFalse(HudRenderer.instance.isTipShowing());
  }

  @Test
  public void rightSoftGoesBackToTheMenu() {
    battle();
    press(RIGHT_SOFT);
    waitFor("the menu", () -> Screen.current == midlet.menuScreen);
    // Page -1 is the entry list. Image slot 37, used by the battle, is freed on the way out.
    assertEquals(-1, GameState.page);
    assertNull("the battle's images are dropped", Assets.images[37]);
    // Without a save the list skips entry 1, so RIGHT from entry 0 lands on 2; this shows the menu
    // kept index 0.
    press(RIGHT);
    assertEquals(2, GameState.menuIndex);
  }

  @Test
  public void unitsTurnToAnEnemyAndShootItDead() {
    battle();
    EnemyUnit enemy = new EnemyUnit(0, new int[][]{{316, 250}, {640, 250}});
    game.enemies.addElement(enemy);
    waitFor("a shot", () -> !game.projectiles.isEmpty());
    assertEquals("the nearest unit faces right", 6, unit(0).direction);
    // A kind-0 enemy starts at 1500 hit points, so any drop below that is a hit.
    waitFor("a hit", () -> enemy.hitPoints < 1500);
    waitFor("the enemy to die", () -> !game.enemies.contains(enemy));
    assertTrue(enemy.hitPoints <= 0);
  }

  @Test
  public void wavesComeOnTheirRoutesAndAClearedLevelIsSavedAndFollowed() {
    // A single level of two waves, whose entries name enemy kinds 1 and 2, the kinds killNext
    // checks in that order.
    RouteTables.levelWaves = new int[][][][]{{{{1, 1}}, {{2, 1}}}};
    battle();
    EnemyUnit first = killNext(1);
    assertEquals("on the route", 180, first.y);
    killNext(2);
    waitFor("the next stage", () -> Screen.current == midlet.stageScreen);
    assertEquals(1, game.level);
    assertTrue(PlayerData.getInstance().hasSave());
    assertEquals(1, PlayerData.getInstance().level);
    assertTrue(game.enemies.isEmpty());
  }

  @Test
  public void eachEntranceIsWhereOneOfItsPathsStarts() {
    // Each link holds an entrance point (link[0], link[1]) and a half-open range of path indexes
    // [link[2], link[3]). At least one path in the range must start at that point, so an empty
    // range fails.
    for (int level = 0; level < RouteTables.routeLinks.length; level++) {
      for (int[] link : RouteTables.routeLinks[level]) {
        boolean found = false;
        for (int path = link[2]; path < link[3]; path++) {
          int[] start = RouteTables.routePoints[level][path][0];
          found |= start[0] == link[0] && start[1] == link[1];
        }
        assertTrue("layout " + level + " at " + link[0] + "," + link[1], found);
      }
    }
  }

  @Test
  public void theTwelfthLevelClearsTheGameAndThenLevelsComeAtRandom() {
    // clone copies only the outer array, so replacing index 11 leaves LEVELS, the table the @After
    // restores, untouched.
    RouteTables.levelWaves = LEVELS.clone();
    RouteTables.levelWaves[11] = new int[][][]{{{0, 1}}};
    PlayerData.getInstance().save(11, false);
    battle();
    killNext(0);
    waitFor("the next stage", () -> Screen.current == midlet.stageScreen);
    assertTrue(PlayerData.getInstance().isCleared());
    assertTrue(game.level >= 0 && game.level < 12);
  }

  /**
   * Waits for the next enemy, of the given kind, to walk in, then kills it.
   */
  private EnemyUnit killNext(int kind) {
    // Waits until the wave's one enemy is present, checks its kind, and waits for its x to grow so
    // it is walking its route. Only then does it zero the enemy's hit points and wait for the game
    // to remove it.
    waitFor("an enemy", () -> game.enemies.size() == 1);
    EnemyUnit enemy = (EnemyUnit) game.enemies.elementAt(0);
    assertEquals(kind, enemy.type);
    int x = enemy.x;
    waitFor("it to walk", () -> enemy.x > x);
    enemy.hitPoints = 0;
    waitFor("it to die", () -> !game.enemies.contains(enemy));
    return enemy;
  }
}
