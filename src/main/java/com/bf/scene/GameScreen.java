/*
 * Runs one level of the battle. setMode builds the level from the saved progress. Each frame,
 * handleInput moves a cursor or selects the unit under it. update then moves units, enemies and
 * shots, shows intro tips and spawns enemies, and paint draws the tiles and figures around the
 * cursor. Other classes read the shared lists and the cursor: Projectile looks its target up in
 * enemies, and Camera scrolls by cursorX and cursorY. Spawning walks waves[wave][pair] = {enemy
 * type, count}, and clearLevel saves the next level and hands over to the stage screen.
 */
package com.bf.scene;

import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;
import com.engine.core.base.ui.Screen;
import com.engine.core.system.map.tiles.TileMap;
import com.engine.game.core.screen.canvas.KeyState;
import com.engine.util.common.Collision;
import com.engine.util.common.Drawer;
import com.bf.config.GameState;
import com.bf.data.PlayerData;
import com.bf.hud.GameText;
import com.bf.hud.HudRenderer;
import com.bf.hud.RouteTables;
import com.bf.midlet.BF_MIDlet;
import com.bf.unit.Projectile;
import com.bf.unit.Unit;
import com.bf.units.enemy.EnemyUnit;
import com.bf.world.map.Camera;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The battle. Level L sends the waves of RouteTables.levelWaves[L], one enemy every SPAWN_MS, each
 * on a path of one of its entrances in turn; a wave starts when the one before is out and no enemy
 * is left, and the level is cleared after its last wave.
 */
public final class GameScreen extends Screen {
  /**
   * This is the least time between two spawns, and it also holds across pairs and waves, because
   * spawnTime is only ever set when an enemy spawns.
   */
  private static final int SPAWN_MS = 1500;
  private static final int CURSOR_SPEED = 4;
  /**
   * Start positions {x, y} in map pixels; setMode places the unit of type i at entry i.
   */
  private static final int[][] unitPlaces = new int[][]{{256, 256}, {384, 256}, {256, 384}, {384, 384}};
  private Vector items = new Vector();
  /**
   * These images are loaded and dropped together by refreshItems and releaseItems, and paint draws
   * ids 20, 21, 30 and 37 from among them.
   */
  private int[] itemIds = new int[]{20, 21, 29, 30, 37, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 80, 81, 100, 113,
      120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131};
  /**
   * True while a selected unit takes the direction and fire keys from the cursor.
   */
  public boolean inputLocked;
  public Unit selectedUnit;
  public Vector units = new Vector();
  public Vector obstacles = new Vector();
  public Vector enemies = new Vector();
  public Vector projectiles = new Vector();
  public int cursorX;
  public int cursorY;
  public int level;
  private int wave;
  private int pair;
  private int spawned;
  /**
   * Counts the enemies sent this level; taken modulo the number of entrances, it picks the next
   * entrance in turn.
   */
  private int entered;
  private int tipIndex;
  private long spawnTime;

  public GameScreen() {
    TileMap.create(Camera.tileRows, Camera.tileCols, Camera.tileSize);
    for (int i = 0; i < this.itemIds.length; i++) {
      this.items.addElement(new Integer(this.itemIds[i]));
    }
  }

  public final void refreshItems() {
    Assets.load(this.items);
  }

  public final void releaseItems() {
    Assets.unload(this.items);
  }

  /**
   * Mode 0, the only one, sets up the level that PlayerData holds: one unit of each type, no
   * enemy yet, and the cursor at the map's centre. The first level also plays the tutorial.
   */
  public final void setMode(int mode) {
    // The level is read from the save, so clearLevel has to save before it calls this method.
    this.level = PlayerData.getInstance().level;
    this.units.removeAllElements();
    this.enemies.removeAllElements();
    this.projectiles.removeAllElements();
    for (int type = 0; type < unitPlaces.length; type++) {
      Unit unit = new Unit(type);
      unit.x = unitPlaces[type][0];
      unit.y = unitPlaces[type][1];
      this.units.addElement(unit);
    }

    this.selectedUnit = null;
    GameState.nextState = 0;
    this.cursorX = Camera.mapWidth / 2;
    this.cursorY = Camera.mapHeight / 2;
    this.wave = 0;
    this.pair = 0;
    this.spawned = 0;
    this.entered = 0;
    this.tipIndex = this.level == 0 ? 0 : GameText.introLines.length;
  }

  public final void handleInput() {
    // Returning here means no unit or cursor input is handled once the menu has been asked for.
    if (Screen.isKeyDown(65536)) {
      BF_MIDlet.instance.showMenu();
      return;
    }

    // The flag is cleared before the units run, so after the loop it is true only if something set
    // it during this frame.
    this.inputLocked = false;
    for (int i = 0; i < this.units.size(); i++) {
      ((Unit) this.units.elementAt(i)).handleInput();
    }

    if (!this.inputLocked) {
      // Because this is an else-if chain, the cursor moves in only one direction per frame, with
      // up checked first. Each move is CURSOR_SPEED pixels and is clamped to the map: a cursorY of
      // 2 moving up becomes max(0, -2) = 0.
      if (KeyState.isPressed(1024) || KeyState.isPressed(4)) {
        this.cursorY = Math.max(0, this.cursorY - CURSOR_SPEED);
      } else if (KeyState.isPressed(2048) || KeyState.isPressed(256)) {
        this.cursorY = Math.min(Camera.mapHeight - 1, this.cursorY + CURSOR_SPEED);
      } else if (KeyState.isPressed(4096) || KeyState.isPressed(16)) {
        this.cursorX = Math.max(0, this.cursorX - CURSOR_SPEED);
      } else if (KeyState.isPressed(8192) || KeyState.isPressed(64)) {
        this.cursorX = Math.min(Camera.mapWidth - 1, this.cursorX + CURSOR_SPEED);
      } else if (Screen.isKeyDown(16384) || Screen.isKeyDown(32)) {
        for (int i = 0; i < this.units.size(); i++) {
          Unit unit = (Unit) this.units.elementAt(i);
          // The cursor is treated as a 1 x 1 box and tested against each unit's body box; the
          // first unit in list order that overlaps it is selected.
          if (Collision.overlaps(this.cursorX, this.cursorY, 1, 1, unit.bounds[0][0], unit.bounds[0][1], unit.bounds[0][2], unit.bounds[0][3])) {
            unit.selected = true;
            // A fire or 5 that is still down must not let the unit go at once.
            KeyState.clear();
            break;
          }
        }
      }
    }
  }

  public final void update() {
    if (GameState.nextState == 5) {
      // A nextState of 5 needs a selected unit; resetting nextState to 0 raises the level only
      // once per request.
      this.selectedUnit.level++;
      GameState.nextState = 0;
    }

    for (int i = 0; i < this.units.size(); i++) {
      Unit unit = (Unit) this.units.elementAt(i);
      unit.update();
      unit.animate();
      unit.updateScreenOffset();
    }

    // The loop runs backwards so that removing element i does not skip the next enemy. An enemy
    // that is already dead is dropped without its update being called.
    for (int i = this.enemies.size() - 1; i >= 0; i--) {
      EnemyUnit enemy = (EnemyUnit) this.enemies.elementAt(i);
      if (enemy.hitPoints <= 0 || !enemy.update()) {
        this.enemies.removeElementAt(i);
      } else {
        enemy.animate();
      }
    }

    // This loop runs after the enemy loop, so a shot whose target was removed this frame finds the
    // target gone and is dropped too.
    for (int i = this.projectiles.size() - 1; i >= 0; i--) {
      if (!((Projectile) this.projectiles.elementAt(i)).update()) {
        this.projectiles.removeElementAt(i);
      }
    }

    // Intro lines are shown one at a time: the next line appears only after the previous tip has
    // gone.
    if (this.tipIndex < GameText.introLines.length && !HudRenderer.instance.isTipShowing()) {
      HudRenderer.instance.showTip(GameText.introLines[this.tipIndex++]);
    }

    int[][][] waves = RouteTables.levelWaves[this.level];
    if (this.pair < waves[this.wave].length) {
      if (Clock.currentTime - this.spawnTime >= SPAWN_MS) {
        this.spawnTime = Clock.currentTime;
        int[][] links = RouteTables.routeLinks[this.level];
        // Entrances are used in turn: with 3 links, entered values 0, 1, 2 and 3 pick links 0, 1,
        // 2 and 0.
        int[] link = links[this.entered++ % links.length];
        // The path index is link[2] plus a random number from 0 to link[3] - link[2] - 1, so
        // link[3] must be greater than link[2] for Random.nextInt to accept the bound.
        this.enemies.addElement(new EnemyUnit(waves[this.wave][this.pair][0], RouteTables.routePoints[this.level][link[2] + Clock.random(link[3] - link[2])]));
        // For example, the pairs {{0, 2}, {1, 1}} send a type 0 enemy, another type 0 enemy, then
        // a type 1 enemy. pair is then 2, and the wave waits until no enemy is left.
        if (++this.spawned == waves[this.wave][this.pair][1]) {
          this.pair++;
          this.spawned = 0;
        }
      }
    } else if (this.enemies.isEmpty()) {
      this.pair = 0;
      if (++this.wave == waves.length) {
        // The setMode call inside clearLevel sets wave back to 0, so waves[wave] is still in range
        // on the next frame.
        this.clearLevel();
      }
    }
  }

  /**
   * Saves the next level, the one after this or, once the twelfth is cleared, one at random, and
   * shows its stage screen.
   */
  private void clearLevel() {
    PlayerData data = PlayerData.getInstance();
    // Once the last level, routeLinks.length - 1, has been cleared, cleared stays true, so every
    // later clear saves a level chosen at random.
    boolean cleared = data.isCleared() || this.level == RouteTables.routeLinks.length - 1;
    data.save(cleared ? Clock.random(RouteTables.routeLinks.length) : this.level + 1, cleared);
    this.setMode(0);
    HudRenderer.instance.start();
    // This makes the stage screen current, which calls this screen's onHide and so hides the tip.
    BF_MIDlet.instance.stageScreen.reset();
  }

  public final void paint(Graphics graphics) {
    Clock.clear(graphics);
    int left = Camera.scrollX();
    int top = Camera.scrollY();
    // Only tiles on screen are drawn. For example, a cursorY of 320 gives top = 160, so rows 5 to
    // 15 are drawn; a negative scroll near the map's edge is clamped to row 0.
    for (int row = Math.max(0, top / Camera.tileSize); row <= Math.min(Camera.tileRows - 1, (top + Screen.screenHeight) / Camera.tileSize); row++) {
      for (int col = Math.max(0, left / Camera.tileSize); col <= Math.min(Camera.tileCols - 1, (left + Screen.screenWidth) / Camera.tileSize); col++) {
        int[] tile = TileMap.tiles[0][row][col];
        Drawer.drawImage(graphics, Assets.images[37], tile[0] - left, tile[1] - top, Graphics.TOP | Graphics.LEFT);
      }
    }

    // The drawing order decides what covers what: tiles, then enemies, units and shots, with the
    // HUD last, on top.
    for (int i = 0; i < this.enemies.size(); i++) {
      ((EnemyUnit) this.enemies.elementAt(i)).paint(graphics);
    }

    for (int i = 0; i < this.units.size(); i++) {
      ((Unit) this.units.elementAt(i)).paint(graphics);
    }

    for (int i = 0; i < this.projectiles.size(); i++) {
      ((Projectile) this.projectiles.elementAt(i)).paint(graphics);
    }

    HudRenderer.drawCenterMarks(graphics, Assets.images[30]);
    HudRenderer.instance.drawLeftCorner(graphics, Assets.images[20]);
    HudRenderer.instance.drawRightCorner(graphics, Assets.images[21]);
    HudRenderer.instance.render(graphics);
    HudRenderer.instance.drawTip(graphics);
  }

  /**
   * A tip of the battle ends with it: its panel image goes with the battle's images.
   */
  public final void onHide() {
    HudRenderer.instance.hideTip();
  }
}
