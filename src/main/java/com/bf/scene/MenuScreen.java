/*
 * Runs the main menu, the option page, two scrolling text pages, and three modal dialogs. It keeps
 * the active page in GameState.page and the open dialog in GameState.dialog, where -1 means none.
 * handleInput checks the dialog first, so an open dialog takes all input. Otherwise it moves the
 * cursor in GameState.menuIndex or passes the chosen index to setMode. setMode either turns that
 * index into a page, opens a dialog, or starts a new game. paint draws the page, then any dialog
 * overlay, and then the HUD on top. refreshItems must run before painting, because paint reads the
 * images it loads.
 */
package com.bf.scene;

import com.engine.core.base.Clock;
import com.engine.util.common.Drawer;
import com.engine.core.base.res.Assets;
import com.engine.core.base.ui.Screen;
import com.bf.data.PlayerData;
import com.bf.config.FeatureFlags;
import com.bf.config.GameConfig;
import com.bf.config.GameState;
import com.bf.hud.GameText;
import com.bf.hud.HudRenderer;
import com.bf.hud.LevelTables;
import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen extends Screen {
  private Vector menuItems = new Vector();
  /**
   * refreshItems loads these ids, and releaseItems unloads them.
   */
  private int[] menuItemIds = new int[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 28, 29};
  /**
   * A working copy of GameConfig.debugMode while page 3 is open. It is written back only when key
   * 32768 is pressed there.
   */
  private boolean optionOn = false;
  
  /**
   * Starts with no page and no dialog, so handleInput and paint take their main-menu branches.
   */
  public MenuScreen() {
    GameState.page = -1;
    GameState.dialog = -1;
  }
  
  public final void refreshItems() {
    if (this.menuItems.size() != this.menuItemIds.length) {
      this.menuItems.removeAllElements();
      
      for (int i = 0; i < this.menuItemIds.length; i++) {
        this.menuItems.addElement(new Integer(this.menuItemIds[i]));
      }
    }
    
    Assets.load(this.menuItems);
    // This matches moveSelection, which skips entry 1 unless a save exists. So the cursor starts
    // on entry 1 only when that entry is reachable.
    if (PlayerData.getInstance().hasSave()) {
      GameState.menuIndex = 1;
    } else {
      GameState.menuIndex = 0;
    }
  }
  
  public final void handleInput() {
    switch (GameState.dialog) {
      case 0: 
        // Clears the save first, so setMode(0) then takes its new-game branch if hasSave now
        // reports false, instead of reopening this dialog.
        if (Screen.isKeyDown(32768)) {
          PlayerData.getInstance().clearSave();
          this.setMode(0);
          GameState.dialog = -1;
          return;
        } else {
          if (Screen.isKeyDown(65536)) {
            GameState.dialog = -1;
            return;
          }
        }
        break;
      case 1: 
        if (Screen.isKeyDown(32768)) {
          // With the feature flag set, declining to stay moves on to dialog 2 instead of quitting
          // at once.
          if (FeatureFlags.moreGamesEnabled) {
            GameState.dialog = 2;
            return;
          }
          
          BF_MIDlet.quit();
          GameState.dialog = -1;
          return;
        } else {
          if (Screen.isKeyDown(65536)) {
            GameState.dialog = -1;
            return;
          }
        }
        break;
      case 2: 
        if (Screen.isKeyDown(32768)) {
          // The dialog stays at 2 after the more-games call.
          BF_MIDlet.instance.openMoreGames();
          return;
        } else {
          if (Screen.isKeyDown(65536)) {
            BF_MIDlet.quit();
            GameState.dialog = -1;
            return;
          }
        }
        break;
      default: 
        // Pages 0, 1, 2 and 6 ignore input here.
        switch (GameState.page) {
          case 0: 
            break;
          case 1: 
            break;
          case 2: 
            break;
          case 3: 
            if (Screen.isKeyDown(32768)) {
              // Commits the toggled value and returns to the main menu.
              GameConfig.debugMode = this.optionOn;
              
              this.setMode(-1);
              return;
            }
            
            // Any of these four keys flips the value, since it has only two states.
            if (!Screen.isKeyDown(1024) && !Screen.isKeyDown(4) && !Screen.isKeyDown(2048) && !Screen.isKeyDown(256)) {
              break;
            }
            this.optionOn = !this.optionOn;
            break;
          case 4: 
          case 5: 
            // Keys 1024 or 4 scroll the text up, keys 2048 or 256 scroll it down, and key 65536
            // returns to the main menu.
            if (!Screen.isKeyDown(1024) && !Screen.isKeyDown(4)) {
              if (!Screen.isKeyDown(2048) && !Screen.isKeyDown(256)) {
                if (Screen.isKeyDown(65536)) {
                  this.setMode(-1);
                }
              } else {
                Clock.textArea.scroll(0, 1);
              }
            } else {
              Clock.textArea.scroll(0, -1);
            }
          case 6: 
            break;
          default: 
            // Entry 2 calls openMoreGames and leaves the page unchanged. Every other entry is
            // passed to setMode as a mode number.
            if (Screen.isKeyDown(4096) || Screen.isKeyDown(16)) {
              this.moveSelection(-1);
            } else if (Screen.isKeyDown(8192) || Screen.isKeyDown(64)) {
              this.moveSelection(1);
            } else if (Screen.isKeyDown(16384) || Screen.isKeyDown(32)) {
              switch (GameState.menuIndex) {
                case 2: 
                  BF_MIDlet.instance.openMoreGames();
                  return;
                default: 
                  this.setMode(GameState.menuIndex);
              }
            }
        }
    }
  }
  
  public final void update() {
  }
  
  public final void onHide() {
  }
  
  public final void paint(Graphics graphics) {
    Clock.clear(graphics);
    switch (GameState.page) {
      case 3: 
      case 4: 
      case 5: 
        // The image is drawn right-anchored at the centre and then mirrored left-anchored, giving
        // a symmetric backdrop. Pages 3 to 5 then fall through to draw their own content.
        Drawer.drawImage(graphics, Assets.images[19], Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
        Drawer.drawImageTransformed(graphics, Assets.images[19], Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT, Sprite.TRANS_MIRROR);
      default: 
        switch (GameState.page) {
          case 0: 
          case 1: 
          case 2: 
          case 6: 
            break;
          case 3: 
            Drawer.drawImage(graphics, Assets.images[LevelTables.menuLabelIds[3]], Screen.screenWidth / 2, Screen.screenHeight / 2 - 120, Graphics.HCENTER | Graphics.VCENTER);
            int upperImage;
            int lowerImage;
            // The toggle state only chooses which image pair is drawn above and below the centre.
            if (this.optionOn) {
               upperImage = 24;
               lowerImage = 23;
            } else {
               upperImage = 22;
               lowerImage = 25;
            }

            Drawer.drawImage(graphics, Assets.images[upperImage], Screen.screenWidth / 2, Screen.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
            Drawer.drawImage(graphics, Assets.images[lowerImage], Screen.screenWidth / 2, Screen.screenHeight / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);
            // Image 15, also drawn beside the main-menu label, is rotated 90 and 270 degrees to
            // mark the spots above and below the choice.
            Drawer.drawImageTransformed(graphics, Assets.images[15], Screen.screenWidth / 2, Screen.screenHeight / 2 - 30, Graphics.HCENTER | Graphics.VCENTER, Sprite.TRANS_ROT90);
            Drawer.drawImageTransformed(graphics, Assets.images[15], Screen.screenWidth / 2, Screen.screenHeight / 2 + 30, Graphics.HCENTER | Graphics.VCENTER, Sprite.TRANS_ROT270);
            break;
          case 4: 
            graphics.setColor(255, 255, 255);
            Drawer.drawImage(graphics, Assets.images[LevelTables.menuLabelIds[4]], Screen.screenWidth / 2, Screen.screenHeight / 2 - 120, Graphics.HCENTER | Graphics.VCENTER);
            Clock.textArea.draw(graphics, "全局键:*导航键上/数字键2为上方向;*导航键左/数字键4为左方向;*导航键右/数字键6为右方向;*导航键下/数字键8为下方向;*游戏键:*左软键为时间跳过键;*右软键为菜单键;*数字键[0]为背包;*数字键[1]为兵营;*数字键[3]为商店;*选择人物时,按数字键5号为确定,放弃当前选择人物时,再次按数字键5号确定", Screen.viewX + 22, Screen.viewY + 72, 195, 215, 2, 0);
            break;
          case 5: 
            graphics.setColor(255, 255, 255);
            Drawer.drawImage(graphics, Assets.images[LevelTables.menuLabelIds[5]], Screen.screenWidth / 2, Screen.screenHeight / 2 - 120, Graphics.HCENTER | Graphics.VCENTER);
            Clock.textArea.draw(graphics, "开发商:示例游戏工作室*客服电话：4000000000*客服邮箱：service@studio.example*示例游戏工作室为《杀戮机器》游戏的软件著作权人.示例游戏工作室在中国大陆从事本游戏的商业运营,示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持.", Screen.viewX + 22, Screen.viewY + 72, 195, 215, 2, 0);
            break;
          default: 
            // The main menu shows the scrolling background, title image 7, and the label for the
            // selected entry, with image 15 drawn 50 px to each side of that label.
            HudRenderer.instance.scrollBackground(graphics, Assets.images[0]);
            Drawer.drawImage(graphics, Assets.images[7], Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            Drawer.drawImage(graphics, Assets.images[LevelTables.menuLabelIds[GameState.menuIndex]], Screen.screenWidth / 2, Screen.screenHeight / 2 + 110, Graphics.HCENTER | Graphics.VCENTER);
            Drawer.drawImage(graphics, Assets.images[15], Screen.screenWidth / 2 - 50, Screen.screenHeight / 2 + 110, Graphics.HCENTER | Graphics.VCENTER);
            Drawer.drawImageTransformed(graphics, Assets.images[15], Screen.screenWidth / 2 + 50, Screen.screenHeight / 2 + 110, Graphics.HCENTER | Graphics.VCENTER, Sprite.TRANS_MIRROR);
            // Once the game is cleared, a notice strip is drawn across the top.
            if (PlayerData.getInstance().isCleared()) {
              Clock.textArea.drawColored(graphics, "温馨提示:您已通关,游戏将随机进入关卡,敌人进攻更改为疯狂模式!", 1, 1, Screen.screenWidth - 2, LevelTables.colorGold, LevelTables.colorMaroon, 0, 0);
            }
        }

        // Page 3 puts image 20 in the bottom-left corner, and pages 4 and 5 put image 21
        // bottom-right. These are the images that dialogs 0 and 1 place on the left and right.
        switch (GameState.page) {
          case 3: 
            Drawer.drawImage(graphics, Assets.images[20], Screen.viewX + LevelTables.edgeMargin, Screen.viewY + Screen.viewHeight - LevelTables.edgeMargin, Graphics.BOTTOM | Graphics.LEFT);
            break;
          case 4: 
          case 5: 
            Drawer.drawImage(graphics, Assets.images[21], Screen.viewX + Screen.viewWidth - LevelTables.edgeMargin, Screen.viewY + Screen.viewHeight - LevelTables.edgeMargin, Graphics.BOTTOM | Graphics.RIGHT);
        }

        switch (GameState.dialog) {
          case 0: 
          case 1: 
            // Dialogs 0 and 1 share a tiled cover over the whole screen and a 200x70 panel centred
            // on it. Only the message image differs between them.
            HudRenderer.instance.drawTiled(graphics, 1, 0, 0, Screen.screenWidth, Screen.screenHeight);
            HudRenderer.instance.drawFramedPanel(graphics, Assets.images[16], LevelTables.colorIce, LevelTables.shadePalettes, Screen.screenWidth / 2 - 100, Screen.screenHeight / 2 - 35, 200, 70, 0);
        }

        switch (GameState.dialog) {
          case 0: 
            Drawer.drawImage(graphics, Assets.images[18], Screen.screenWidth / 2, Screen.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
            break;
          case 1: 
            Drawer.drawImage(graphics, Assets.images[17], Screen.screenWidth / 2, Screen.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
        }

        switch (GameState.dialog) {
          case 0: 
          case 1: 
            Drawer.drawImage(graphics, Assets.images[20], Screen.screenWidth / 2 - 75, Screen.screenHeight / 2 + 15, Graphics.HCENTER | Graphics.VCENTER);
            Drawer.drawImage(graphics, Assets.images[21], Screen.screenWidth / 2 + 75, Screen.screenHeight / 2 + 15, Graphics.HCENTER | Graphics.VCENTER);
            break;
          case 2: 
            // Dialog 2 clears the screen, covering everything drawn so far, and shows the promo
            // banner with a label in each bottom corner.
            Clock.clear(graphics);
            Drawer.drawImage(graphics, PromoPage.banner, Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            Clock.labelDrawer.draw(graphics, GameText.buttonOptions[0], Screen.viewX + 5, Screen.viewY + GameConfig.screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT, LevelTables.colorWhite, LevelTables.colorBlack);
            Clock.labelDrawer.draw(graphics, GameText.buttonOptions[1], Screen.viewX + GameConfig.screenWidth - 5, Screen.viewY + GameConfig.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT, LevelTables.colorWhite, LevelTables.colorBlack);
        }

        // The HUD is drawn last, so it sits above any page or dialog.
        HudRenderer.instance.render(graphics);
        HudRenderer.instance.drawTip(graphics);
    }
  }
  
  // Wraps around entries 0..6; entry 1 is skipped unless a save exists
  private void moveSelection(int step) {
    while (true) {
      GameState.menuIndex += step;
      if (GameState.menuIndex > 6) {
        GameState.menuIndex = 0;
      }
      
      if (GameState.menuIndex < 0) {
        GameState.menuIndex = 6;
      }
      
      // Example without a save: from entry 0 with step 1, entry 1 is skipped and the cursor lands
      // on 2. With step -1, 0 wraps to 6.
      if (GameState.menuIndex != 1 || PlayerData.getInstance().hasSave()) {
        return;
      }
    }
  }
  
  /**
   * The final mode becomes GameState.page. Mode 0 with a save, and mode 6, open a dialog and leave
   * the page at -1. Modes with no case of their own, such as 2, are stored as the page with no
   * other step.
   */
  public final void setMode(int mode) {
    switch (mode) {
      case -1: 
        HudRenderer.instance.start();
        break;
      case 0: 
        if (PlayerData.getInstance().hasSave()) {
          GameState.dialog = 0;
          mode = -1;
          break;
        } else {
          HudRenderer.instance.start();
          // The new game is prepared before the game screen is switched to its mode 0.
          BF_MIDlet.instance.prepareNewGame();
          BF_MIDlet.instance.gameScreen.setMode(0);
          break;
        }
      case 1: 
        // Entry 1 always starts a new game, leaving the page at 0.
        mode = 0;
        HudRenderer.instance.start();
        BF_MIDlet.instance.prepareNewGame();
        BF_MIDlet.instance.gameScreen.setMode(0);
        break;
      case 3: 
        // Loads the current setting into the working copy, so the option page opens showing the
        // stored value.
        this.optionOn = GameConfig.debugMode;
        HudRenderer.instance.start();
        break;
      case 4: 
        HudRenderer.instance.start();
        break;
      case 5: 
        HudRenderer.instance.start();
        break;
      case 6: 
        GameState.dialog = 1;
        mode = -1;
    }

    GameState.page = mode;
  }
  
  public final void releaseItems() {
    // Unloads the same list refreshItems filled. Before the first refreshItems call the list is
    // empty.
    Assets.unload(this.menuItems);
  }
  
  public final void reset() {
    super.reset();
  }
}
