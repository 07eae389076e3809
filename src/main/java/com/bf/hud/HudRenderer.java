package com.bf.hud;

import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;
import com.engine.game.core.screen.Global;
import com.engine.game.core.screen.canvas.KeyState;
import com.engine.util.common.Drawer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.Image;

/**
 * One shared renderer: the constructor stores itself in instance, so the most recently constructed
 * object replaces any earlier one.
 */
public final class HudRenderer {
  private int savedClip[];
  private int barStartX, barStartY, tileWidth, tileHeight, tileRows, tileColumns, capTileCount;
  
  private long lastFrameTime;
  
  private boolean transitionActive;
  private static Image snapshotImage;
  private int marginX, marginY, frameDelay, sequenceFrame;
  private int[] transitionSequence;

    private int tipOffsetY, tipDuration, tipStepIndex;

    private long showTipStartTime, tipStepTime;
    
    private boolean tipActive;
    private String tipMessage;
    private int[] leftPanelPos, rightPanelPos;
    private int[][] tipStages;

    public static HudRenderer instance= new HudRenderer();

  /**
   * True when x is more than marginX (32) beyond either edge. With a 240-wide screen, 273 and -33
   * are outside, while 272 and -32 are not.
   */
  public final boolean isOutsideX(int x) {
    if (Global.iSCREEN_WIDTH + marginX < x || x < -marginX) {
      return true;
    }
    else {
      return false;
    }
  }

  public final boolean isOutsideY(int y) {
    if (Global.iSCREEN_HEIGHT + marginY < y || y < -marginY) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Each call draws one transition frame. A value of -1 in transitionSequence fills the screen
   * black. Any other value is the number of tiling passes given to drawTiled.
   */
  public final void render(Graphics g) {
    if (transitionActive) {
            // The snapshot is drawn only during the first half of the sequence. For {1, -1, 1},
            // length / 2 is 1, so it appears on frame 0 only.
            if (sequenceFrame < transitionSequence.length / 2) {
      Drawer.drawImage(g, snapshotImage,
          Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
      // This resets the clip to the full screen so the black fill and the tiling cover everything,
      // whatever clip earlier drawing left.
      g.setClip(0, 0, Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
      if (transitionSequence[sequenceFrame] == -1) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
      }
      else {
        drawTiled(g, transitionSequence[sequenceFrame], 0, 0,
          Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
      }
            // Frames advance by elapsed time, at most one per call, every frameDelay ms (20).
            // After the last frame the index returns to 0 and the transition stops.
            if (Clock.currentTime - lastFrameTime >=
          frameDelay) {
        lastFrameTime = Clock.currentTime;
        sequenceFrame++;
        if (sequenceFrame >= transitionSequence.length) {
          sequenceFrame = 0;
          transitionActive = false;
        }
      }
    }
  }

  /**
   * This begins a transition from the current screen. An existing snapshot image is kept unless
   * its width or its height differs from the screen image.
   */
  public final void start() {
        
    transitionActive = true;

    // Keep a copy of the current screen to show during the transition
    if (snapshotImage == null ||
      (KeyState.getScreenImage().getWidth() != snapshotImage.getWidth() ||
       KeyState.getScreenImage().getHeight() != snapshotImage.getHeight())) {
      snapshotImage = Image.createImage(KeyState.getScreenImage().getWidth(),
                                 KeyState.getScreenImage().getHeight());
    }
        
    // Anchored by its top-left corner, the copy lines up with the screen image at 0,0.
    snapshotImage.getGraphics().drawImage(KeyState.getScreenImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
    sequenceFrame = 0;
        Clock.font.reset();
  }

  /**
   * The whole tiling is repeated passes times, so 0 or fewer passes draw nothing. The clip is
   * saved before each pass and restored after it.
   */
  public final void drawTiled(Graphics g, int passes, int destX, int destY,
                              int width, int height) {
    for (int i = 0; i < passes; i++) {
      Image image = Assets.images[29];
            savedClip[0] = g.getClipX();
            savedClip[1] = g.getClipY();
            savedClip[2] = g.getClipWidth();
            savedClip[3] = g.getClipHeight();
            
            // Tiling always starts at the top-left corner; destX and destY are not used
            g.setClip(0, 0, width, height);
            
      tileWidth = image.getWidth();
      tileHeight = image.getHeight();

      // Counts round up so the last partial tile is still drawn. For example, a width of 240 with
      // 32-pixel tiles gives 7, then 8.
      tileColumns = width / tileWidth;
      tileRows = height / tileHeight;
      if (width % tileWidth != 0) {
        tileColumns++;
      }
      if (height % tileHeight != 0) {
        tileRows++;
      }

      for (int j = 0; j < tileRows; j++) {
        for (int k = 0; k < tileColumns; k++) {
          Drawer.drawImage(g, image, k * tileWidth,
                               j * tileHeight, Graphics.TOP | Graphics.LEFT);
        }
      }
            g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }
  }

  /**
   * Tiles image across contentWidth, centred on (centerX, centerY). The tiling is clipped to the
   * bar, so the last tile is cut at the bar's width. The cap images go just outside each end.
   */
  private void drawCappedBar(Graphics graphics, Image cap, Image image,
                             int centerX, int centerY, int contentWidth) {
    // Tiles round up: a width of 50 with 16-pixel tiles gives 4 tiles (64 px), and the clip trims
    // this to 50.
    capTileCount = contentWidth / image.getWidth();

    if (contentWidth % image.getWidth() != 0) {
      ++capTileCount;
    }


    barStartX = centerX - contentWidth / 2;
    barStartY = centerY - image.getHeight() / 2;
    
    graphics.setClip(barStartX, barStartY, contentWidth, image.getHeight());

    for (int w = 0; w < capTileCount; w++) {

      Drawer.drawImage(graphics, image,
                          barStartX + w * image.getWidth(), barStartY,
                           Graphics.TOP | Graphics.LEFT);

    }

    // The full-screen clip is needed because the caps lie outside the bar's clip. This clip stays
    // set afterwards; the caller's clip is not restored.
    graphics.setClip(0, 0, Global.iSCREEN_WIDTH,Global.iSCREEN_HEIGHT);
    Drawer.drawImage(graphics, cap, centerX - contentWidth / 2,
                        centerY - image.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
    Drawer.drawImageTransformed(graphics, cap, centerX + contentWidth / 2,
                        centerY - image.getHeight() / 2, Graphics.TOP | Graphics.LEFT, Sprite.TRANS_MIRROR);
  }

  /**
   * The bar width follows the icon's width. The bar is centred 30 px from the left and 15 px above
   * the bottom, and the icon is centred 1 px higher.
   */
  public final void drawLeftCorner(Graphics g, Image image) {
        
        leftPanelPos[ 0 ] = 30;
        leftPanelPos[ 1 ] = Global.iSCREEN_HEIGHT - 15;
    drawCappedBar(g, Assets.images[80],
            Assets.images[81], leftPanelPos[0], leftPanelPos[1],
        image.getWidth());
    Drawer.drawImage(g, image,
                        leftPanelPos[0],
                        leftPanelPos[1] - 1, Graphics.HCENTER | Graphics.VCENTER);
  }

  /**
   * Mirror of drawLeftCorner, centred 30 px from the right edge.
   */
  public final void drawRightCorner(Graphics g, Image image) {
        
        rightPanelPos[ 0 ] = Global.iSCREEN_WIDTH - 30;
        rightPanelPos[ 1 ] = Global.iSCREEN_HEIGHT - 15;
    drawCappedBar(g, Assets.images[80],
           Assets.images[81], rightPanelPos[0], rightPanelPos[1],
        image.getWidth());
    Drawer.drawImage(g, image,
                        rightPanelPos[0],
                        rightPanelPos[1] - 1, Graphics.HCENTER | Graphics.VCENTER);
  }

  private int scrollInterval;
    private long lastScrollTime;
    private int scrollDx, scrollDy, scrollOffsetX, scrollOffsetY;
  /**
   * The grid is two tiles larger than the screen in each direction, so it covers the screen while
   * the offset stays in (-tile, 0].
   */
  public final void scrollBackground(Graphics graphics, Image image) {
    for (int k = 0; k < Global.iSCREEN_WIDTH / image.getWidth() + 2; k++) {
      for (int m = 0; m < Global.iSCREEN_HEIGHT / image.getHeight() + 2; m++) {
        Drawer.drawImage(graphics, image,
                            scrollOffsetX + k * image.getWidth(),
                            scrollOffsetY + m * image.getHeight(), Graphics.TOP | Graphics.LEFT);
      }
    }
    // Every scrollInterval ms (25) the offsets move back by scrollDx/scrollDy. When an offset
    // reaches minus one tile it wraps: with 32-pixel tiles, -32 becomes 0.
    if (Clock.currentTime - lastScrollTime >=
        scrollInterval) {
      lastScrollTime = Clock.currentTime;
      scrollOffsetX -= scrollDx;
      scrollOffsetY -= scrollDy;
      if (image.getWidth() + scrollOffsetX <= 0) {
        scrollOffsetX = image.getWidth() + scrollOffsetX;
      }
      if (image.getHeight() + scrollOffsetY <= 0) {
        scrollOffsetY = image.getHeight() + scrollOffsetY;
      }
    }
  }

  
  /**
   * Tip panel grow-in. Each stage in tipStages is an inset pair. Stage 0 draws no panel, and later
   * stages shrink the inset down to {0, 0}.
   */
  public final void drawTip(Graphics g) {
        if(tipActive) {
            
        if (tipStepIndex != 0) {
          drawFramedPanel(g, Assets.images[100],
                        LevelTables.colorIce,
                        LevelTables.shadePalettes,
                        Global.iTIP_MESSAGE_X + 10 + tipStages[tipStepIndex][0],
                        Global.iTIP_MESSAGE_Y + Global.iTIP_MESSAGE_HEIGHT / 3 +
                        tipStages[tipStepIndex][1],
                        Global.iTIP_MESSAGE_WIDTH - 20 - ( tipStages[tipStepIndex][0] << 1 ),
                        Clock.font.getHeight(g) * (Clock.textDrawer.getMetrics(4)[3] + 1) -
                        ( tipStages[tipStepIndex][1] << 1 ),
                        0);
        }
        // The text is inset by the border thickness: drawBorderedSection draws one line per
        // shadePalettes entry.
        int border = LevelTables.shadePalettes.length;

        Clock.textDrawer.drawText(g, tipMessage,
            Global.iTIP_MESSAGE_X + 10 + border,
            Global.iTIP_MESSAGE_Y +
                        Global.iTIP_MESSAGE_HEIGHT / 3 +
                        Clock.font.getHeight(g) / 2 + tipOffsetY,
                        Global.iTIP_MESSAGE_WIDTH - 20 - (border << 1),
                        Clock.font.getHeight(g) * 10,
                        LevelTables.colorGold,
                        LevelTables.colorMaroon, 1, 4);

        if (tipStepIndex < tipStages.length - 1) {
          // Moves one stage per call while the clock is not behind tipStepTime.
          if (Clock.currentTime - tipStepTime  >= 0) {
            tipStepTime = Clock.currentTime;
            tipStepIndex++;
          }
        }
        else {
          // Text stays one screen height lower (set in showTip) until the last stage is reached.
          tipOffsetY = 0;
        }
        // The tip ends tipDuration ms after showTip was called.
        if (Clock.currentTime - showTipStartTime >= tipDuration) {
          tipActive = false;
          tipMessage = "";
        }
      }
  }
  
  /**
   * True from showTip until the tip's time is up.
   */
  public final boolean isTipShowing() {
    return tipActive;
  }

  /**
   * Ends the tip at once.
   */
  public final void hideTip() {
    tipActive = false;
  }

  /**
   * An empty text is ignored, and a null one throws NullPointerException. Display time is 1500 ms
   * for up to 10 characters, plus 25 ms for each extra character: 30 characters give 2000 ms.
   */
  public final void showTip(String text) {
   if( !text.equals( "" ) ) {
        tipActive = true;
        tipMessage = text;
        showTipStartTime = Clock.currentTime;
        if (tipMessage.length() < 10) {
          tipDuration = 1500;
        } else {
          tipDuration = 1500 + (tipMessage.length() - 10) * 25;
        }
        tipStepIndex = 0;
        tipOffsetY =  Global.iSCREEN_HEIGHT;
      }
  }
  
  /**
   * fill holds the red, green and blue of the fill. The rounded fill is inset by half a corner
   * image, so it sits under the corners, and the corner size doubles as the arc size.
   */
  public final void drawFramedPanel(Graphics g, Image corner, int[] fill,
                                    int[][] palette, int x,
                                    int y, int width, int height,
                                    int unused) {
                                 
    int cornerWidth = corner.getWidth();
    int cornerHeight = corner.getHeight();
    g.setColor(fill[0], fill[1], fill[2]);
    g.fillRoundRect(x + cornerWidth / 2, y + cornerHeight / 2,
                        width - cornerWidth + 1, height - cornerHeight + 1,
                        cornerWidth, cornerHeight);
    drawBorderedSection(g, corner, palette, x, y, width,
                        height, 0);
  }

  /**
   * Draws the four corners with transforms. For each palette entry it then draws one line on each
   * side, moving one pixel inward per entry and shifted inward by inset.
   */
  private final void drawBorderedSection(Graphics g, Image img, int[][] palette, int x,
                                         int y, int width, int height, int inset) {
    int imgh, imgw;
    Drawer.drawImage(g, img, x, y, Graphics.TOP | Graphics.LEFT);
    Drawer.drawImageTransformed(g, img, x + width, y, Graphics.TOP | Graphics.RIGHT, Sprite.TRANS_MIRROR);
    Drawer.drawImageTransformed(g, img, x, y + height, Graphics.BOTTOM | Graphics.LEFT, Sprite.TRANS_MIRROR_ROT180);
    Drawer.drawImageTransformed(g, img, x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT, Sprite.TRANS_ROT180);
    imgw = img.getWidth();
    imgh = img.getHeight();
    for (int i = 0; i < palette.length; i++) {
      g.setColor(palette[i][0],
                  palette[i][1],
                  palette[i][2]);
      g.drawLine(x + i + inset, y + imgh, x + i + inset,
                  y + height - imgh);
      g.drawLine(x + imgw, y + i + inset, x + width - imgw,
                  y + i + inset);
      g.drawLine(x + width - i - 1 - inset, y + imgh,
                  x + width - i - 1 - inset,
                  y + height - imgh);
      g.drawLine(x + imgw, y + height - i - 1 - inset,
                  x + width - imgw,
                  y + height - i - 1 - inset);
    }
  }

  /**
   * Four copies of image meet at the screen centre, anchored by their corners.
   */
  public static void drawCenterMarks(Graphics g, Image image) {
    Drawer.drawImage(g, image, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2, Graphics.BOTTOM | Graphics.RIGHT);
    Drawer.drawImageTransformed(g, image, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2,
                        Graphics.BOTTOM | Graphics.LEFT, Sprite.TRANS_MIRROR);
    Drawer.drawImageTransformed(g, image, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2,
                        Graphics.TOP | Graphics.LEFT, Sprite.TRANS_ROT180);
    Drawer.drawImageTransformed(g, image, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2,
                        Graphics.TOP | Graphics.RIGHT, Sprite.TRANS_MIRROR_ROT180);
  }

    public HudRenderer() {
        
    savedClip = new int[4];     
    marginX = 32; 
    marginY = 32; 
    transitionActive = false; 
    frameDelay = 20;   
    sequenceFrame = 0;
    // The transition runs a tiling pass, then a black frame, then a tiling pass.
    transitionSequence = new int[]{1, -1, 1}; 

    tipOffsetY = 0; tipDuration = 1500; tipStepIndex = 0;  
    showTipStartTime = 0;
    tipStages = new int[][]{
      {50, 6}, {30, 4}, {10, 2}, {0, 0}};
    tipActive = false;
        tipMessage = "";
    leftPanelPos = new int[2]; 
    rightPanelPos = new int[2];
        
        scrollInterval = 25;
    lastScrollTime = 0;
    scrollDx = scrollDy = 1;
    scrollOffsetX = scrollOffsetY = 0;
      
    // This replaces the static instance created in its initializer.
    instance = this; 
  }
}
