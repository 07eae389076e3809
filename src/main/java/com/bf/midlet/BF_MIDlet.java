package com.bf.midlet;

import com.engine.core.base.Clock;
import com.engine.core.base.ui.Screen;
import com.engine.game.core.screen.canvas.KeyState;
import com.bf.scene.GameScreen;
import com.bf.scene.LoadingScreen;
import com.bf.scene.MenuScreen;
import com.bf.scene.StageScreen;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It builds the screens and runs the frame loop on a full-screen canvas; the loading
 * screen covers every change between the menu and the battle while images load on another thread.
 */
public final class BF_MIDlet extends MIDlet implements Runnable {
  /**
   * The JAD attribute that holds the address of the more-games page.
   */
  public static final String MORE_GAMES_URL = "MoreGames-URL";
  public static final int FRAME_MS = 40;
  public static BF_MIDlet instance;
  /**
   * True while images load; the loading screen hands over once it is false.
   */
  public volatile boolean loading;
  public LoadingScreen loadingScreen;
  public MenuScreen menuScreen;
  public StageScreen stageScreen;
  public GameScreen gameScreen;
  private KeyState canvas;
  private volatile boolean running;

  public BF_MIDlet() {
    instance = this;
  }

  protected final void startApp() {
    if (this.canvas == null) {
      this.canvas = new KeyState();
      this.loadingScreen = new LoadingScreen();
      this.menuScreen = new MenuScreen();
      this.stageScreen = new StageScreen();
      this.gameScreen = new GameScreen();
      this.load(1);
      Display.getDisplay(this).setCurrent(this.canvas);
      this.running = true;
      new Thread(this).start();
    }
  }

  protected final void pauseApp() {
  }

  protected final void destroyApp(boolean unconditional) {
    this.running = false;
  }

  public static void quit() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }

  /**
   * Asks the phone to open the more-games page.
   */
  public final void openMoreGames() {
    try {
      this.platformRequest(this.getAppProperty(MORE_GAMES_URL));
    } catch (ConnectionNotFoundException e) {
      // The phone cannot open it; the menu stays as it is.
    }
  }

  /**
   * Drops the menu's images and loads the battle's; the stage screen follows.
   */
  public final void prepareNewGame() {
    this.menuScreen.releaseItems();
    this.load(2);
  }

  /**
   * Leaves the battle for the main menu's entry list.
   */
  public final void showMenu() {
    this.gameScreen.releaseItems();
    this.menuScreen.setMode(-1);
    this.load(1);
  }

  /**
   * Shows the loading screen while the images of the menu (1) or the battle (2) load.
   */
  private void load(final int next) {
    this.loading = true;
    this.loadingScreen.reset();
    LoadingScreen.nextScreen = next;
    new Thread() {
      public void run() {
        if (next == 1) {
          BF_MIDlet.this.menuScreen.refreshItems();
        } else {
          BF_MIDlet.this.gameScreen.refreshItems();
        }

        BF_MIDlet.this.loading = false;
      }
    }.start();
  }

  public final void run() {
    Graphics graphics = KeyState.getScreenImage().getGraphics();
    while (this.running) {
      long start = System.currentTimeMillis();
      Clock.currentTime = start;
      KeyState.nextFrame();
      Screen.current.handleInput();
      Screen.current.update();
      Screen.current.paint(graphics);
      this.canvas.repaint();
      this.canvas.serviceRepaints();
      try {
        Thread.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - start)));
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
