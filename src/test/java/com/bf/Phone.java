package com.bf;

import static org.junit.Assert.assertTrue;

import com.bf.config.GameState;
import com.bf.data.PlayerData;
import com.bf.midlet.BF_MIDlet;
import com.engine.core.base.Clock;
import com.engine.core.base.ui.Screen;
import com.engine.game.core.screen.canvas.KeyState;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The game in MicroEmulator's headless device, started once for all tests, and the phone's keys.
 */
public final class Phone {
  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
  private static boolean started;

  /**
   * Starts the MIDlet once and waits until the loading screen has handed over to the menu.
   */
  public static synchronized BF_MIDlet start() {
    if (!started) {
      started = true;
      Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320",
          "--propertiesjad", "BF.jad", "com.bf.midlet.BF_MIDlet"});
      waitForMenuOf(null);
    }

    return BF_MIDlet.instance;
  }

  /**
   * Starts the MIDlet anew, as the phone does after it has quit.
   */
  public static BF_MIDlet restart() {
    BF_MIDlet before = BF_MIDlet.instance;
    // A game that quits starts the emulator's launcher within notifyDestroyed, and the launcher then
    // takes the keys: the new game starts only once no thread is still there.
    waitFor("the old game to quit", () -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
        .noneMatch(call -> call.getMethodName().equals("notifyDestroyed")));
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    waitForMenuOf(before);
    return BF_MIDlet.instance;
  }

  private static void waitForMenuOf(BF_MIDlet before) {
    waitFor("the menu", () -> BF_MIDlet.instance != before
        && MIDletBridge.getCurrentMIDlet() == BF_MIDlet.instance && Screen.current == BF_MIDlet.instance.menuScreen);
  }

  /**
   * Brings the running game back to the menu's entry list by its own keys.
   */
  public static BF_MIDlet toMenu() {
    BF_MIDlet midlet = start();
    for (int i = 0; i < 20 && !(Screen.current == midlet.menuScreen && GameState.page == -1 && GameState.dialog == -1); i++) {
      if (Screen.current == midlet.stageScreen) {
        press(FIRE);
      } else if (Screen.current == midlet.gameScreen || GameState.dialog == 0 || GameState.dialog == 1 || GameState.page > 3) {
        press(RIGHT_SOFT);
      } else if (GameState.page == 3) {
        press(LEFT_SOFT);
      } else if (GameState.dialog == 2) {
        GameState.dialog = -1;
      }

      waitFor("the loading to end", () -> !midlet.loading && Screen.current != midlet.loadingScreen);
    }

    return midlet;
  }

  /**
   * Forgets the save, then brings the game back to the menu's entry list.
   */
  public static BF_MIDlet toMenuWithoutSave() {
    start();
    PlayerData.getInstance().clearSave();
    return toMenu();
  }

  public static void press(int keyCode) {
    hold(keyCode, 2);
  }

  public static void hold(int keyCode, int frames) {
    BF_MIDlet midlet = BF_MIDlet.instance;
    keyDown(keyCode);
    frames(frames);
    if (MIDletBridge.getCurrentMIDlet() == midlet) {
      // A key that ends the MIDlet goes up on no screen.
      keyUp(keyCode);
    }
    // The first frame begun after the key went up runs whole once a second one begins.
    frames(2);
  }

  public static void keyDown(int keyCode) {
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
  }

  public static void keyUp(int keyCode) {
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
  }

  /**
   * The colour, 0xRRGGBB, that the last frames left at (x, y) of the screen.
   */
  public static int pixel(int x, int y) {
    return pixels(x, y, 1, 1)[0];
  }

  /**
   * The colours of a part of the screen as a whole frame left them: the screen image is read only
   * while the frame loop sleeps between two frames, never while a frame is half drawn.
   */
  public static int[] pixels(int x, int y, int width, int height) {
    int[] rgb = new int[width * height];
    waitFor("a whole frame", 1, () -> {
      long frame = Clock.currentTime;
      if (!betweenFrames()) {
        return false;
      }
      KeyState.getScreenImage().getRGB(rgb, 0, width, x, y, width, height);
      return betweenFrames() && frame == Clock.currentTime;
    });
    for (int i = 0; i < rgb.length; i++) {
      rgb[i] &= 0xffffff;
    }
    return rgb;
  }

  /**
   * True while the frame loop sleeps in BF_MIDlet.run.
   */
  private static boolean betweenFrames() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      int caller = 0;
      while (caller < stack.length && stack[caller].getClassName().equals(Thread.class.getName())) {
        caller++;
      }
      if (caller > 0 && caller < stack.length && stack[0].getMethodName().startsWith("sleep")
          && stack[caller].getClassName().equals(BF_MIDlet.class.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Waits until the frame loop has begun count frames after this call, seen by the game's frame
   * time moving on (so every frame but the last has run whole), or the MIDlet has ended.
   */
  public static void frames(int count) {
    BF_MIDlet midlet = BF_MIDlet.instance;
    long[] last = {Clock.currentTime};
    int[] begun = {0};
    waitFor(count + " frames", 1, () -> {
      if (Clock.currentTime != last[0]) {
        last[0] = Clock.currentTime;
        begun[0]++;
      }
      return begun[0] >= count || MIDletBridge.getCurrentMIDlet() != midlet;
    });
  }

  public static void waitFor(String what, BooleanSupplier condition) {
    waitFor(what, BF_MIDlet.FRAME_MS, condition);
  }

  public static void waitFor(String what, long pollMs, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      try {
        Thread.sleep(pollMs);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
