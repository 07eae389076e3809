package com.bf.hud;

import com.engine.core.base.Clock;
import com.engine.core.base.res.Assets;
import com.engine.game.core.screen.Global;
import com.engine.game.core.screen.canvas.KeyState;
import com.engine.util.common.Drawer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One shared renderer: the constructor stores itself in instance, so the most recently constructed
 * object replaces any earlier one.
 */
public final class HudRenderer {
  private int savedClip[];
  private int barStartX, barStartY, tileWidth, tileHeight, tileRows, tileColumns, capTileCount;
  
  private long transitionAnimationCounter;
  
  private boolean transitionActive;
  private static Image snapshotImage;
  private int marginX, marginY, frameDelay, sequenceFrame;
  private int[] transitionSequence, anchorPosition;

    private int tipOffsetY, tipLevel, tipStepIndex;

    private long showTipStartTime, tipFadeDelay;
    
    private boolean tipActive;
    private String tipMessage;
    private int[] leftPanelPos, rightPanelPos;
    private int[][] tipStages;

    public static HudRenderer instance= new HudRenderer();

  /**
   * True when x is more than marginX (32) beyond either edge. With a 240-wide screen, 273 and -33
   * are outside, while 272 and -32 are not.
   */
  public final boolean isOutsideX(int backSpace) {
    if (Global.iSCREEN_WIDTH + marginX < backSpace || backSpace < -marginX) {
      return true;
    }
    else {
      return false;
    }
  }

  public final boolean isOutsideY(int backSpace) {
    if (Global.iSCREEN_HEIGHT + marginY < backSpace || backSpace < -marginY) {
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
  public final void render(Graphics watch) {
    if (transitionActive) {
            // The snapshot is drawn only during the first half of the sequence. For {1, -1, 1},
            // length / 2 is 1, so it appears on frame 0 only.
            if (sequenceFrame < transitionSequence.length / 2) {
      Drawer.drawImage(watch, snapshotImage,
          Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2, 3);
    }
      // This resets the clip to the full screen so the black fill and the tiling cover everything,
      // whatever clip earlier drawing left.
      watch.setClip(0, 0, Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
      if (transitionSequence[sequenceFrame] == -1) {
        watch.setColor(0, 0, 0);
        watch.fillRect(0, 0, Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
      }
      else {
        drawTiled(watch, transitionSequence[sequenceFrame], 0, 0,
          Global.iSCREEN_WIDTH, Global.iSCREEN_HEIGHT);
      }
            // Frames advance by elapsed time, at most one per call, every frameDelay ms (20).
            // After the last frame the index returns to 0 and the transition stops.
            if (Clock.currentTime - transitionAnimationCounter >=
          frameDelay) {
        transitionAnimationCounter = Clock.currentTime;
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
        
    // Anchor 20 is TOP|LEFT, so the copy lines up with the screen image at 0,0.
    snapshotImage.getGraphics().drawImage(KeyState.getScreenImage(), 0, 0, 20);
    sequenceFrame = 0;
        Clock.font.reset();
  }

  /**
   * The whole tiling is repeated style times, so a style of 0 or less draws nothing. The clip is
   * saved before each pass and restored after it.
   */
  public final void drawTiled(Graphics sketch, int style, int destX, int destY,
                              int width, int height) {
    for (int i = 0; i < style; i++) {
      Image image = Assets.images[29];
            savedClip[0] = sketch.getClipX();
            savedClip[1] = sketch.getClipY();
            savedClip[2] = sketch.getClipWidth();
            savedClip[3] = sketch.getClipHeight();
            
            // Tiling always starts at the top-left corner; destX and destY are not used
            sketch.setClip(0, 0, width, height);
            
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
          Drawer.drawImage(sketch, image, k * tileWidth,
                               j * tileHeight, 20);
        }
      }
            sketch.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }
  }

  /**
   * Tiles image across contentWidth, centred on (param1, param2). The tiling is clipped to the
   * bar, so the last tile is cut at the bar's width. The image2 caps go just outside each end.
   */
  private void drawCappedBar(Graphics graphics, Image image2, Image image,
                             int param1, int param2, int contentWidth) {
    // Tiles round up: a width of 50 with 16-pixel tiles gives 4 tiles (64 px), and the clip trims
    // this to 50.
    capTileCount = contentWidth / image.getWidth();

    if (contentWidth % image.getWidth() != 0) {
      ++capTileCount;
    }


    barStartX = param1 - contentWidth / 2;
    barStartY = param2 - image.getHeight() / 2;
    
    graphics.setClip(barStartX, barStartY, contentWidth, image.getHeight());

    for (int w = 0; w < capTileCount; w++) {

      Drawer.drawImage(graphics, image,
                          barStartX + w * image.getWidth(), barStartY,
                           20);

    }

    // The full-screen clip is needed because the caps lie outside the bar's clip. This clip stays
    // set afterwards; the caller's clip is not restored.
    graphics.setClip(0, 0, Global.iSCREEN_WIDTH,Global.iSCREEN_HEIGHT);
    Drawer.drawImage(graphics, image2, param1 - contentWidth / 2,
                        param2 - image.getHeight() / 2, 24);
    Drawer.drawImageTransformed(graphics, image2, param1 + contentWidth / 2,
                        param2 - image.getHeight() / 2, 20, 2);
  }

  /**
   * The bar width follows the icon's width. The bar is centred 30 px from the left and 15 px above
   * the bottom, and the icon is centred 1 px higher. anchorPosition refers to the same array as
   * leftPanelPos.
   */
  public final void drawLeftCorner(Graphics g, Image image) {
        
        leftPanelPos[ 0 ] = 30;
        leftPanelPos[ 1 ] = Global.iSCREEN_HEIGHT - 15;
            anchorPosition = leftPanelPos;
    drawCappedBar(g, Assets.images[80],
            Assets.images[81], anchorPosition[0], anchorPosition[1],
        image.getWidth());
    Drawer.drawImage(g, image,
                        anchorPosition[0],
                        anchorPosition[1] - 1, 3);
  }

  /**
   * Mirror of drawLeftCorner, centred 30 px from the right edge.
   */
  public final void drawRightCorner(Graphics g, Image image) {
        
        rightPanelPos[ 0 ] = Global.iSCREEN_WIDTH - 30;
        rightPanelPos[ 1 ] = Global.iSCREEN_HEIGHT - 15;
            anchorPosition = rightPanelPos;
    drawCappedBar(g, Assets.images[80],
           Assets.images[81], anchorPosition[0], anchorPosition[1],
        image.getWidth());
    Drawer.drawImage(g, image,
                        anchorPosition[0],
                        anchorPosition[1] - 1, 3);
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
                            scrollOffsetY + m * image.getHeight(), 20);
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
  public final void drawTip(Graphics wrt) {
        if(tipActive) {
            
        if (tipStepIndex != 0) {
          drawFramedPanel(wrt, Assets.images[100],
                        LevelTables.colorIce,
                        LevelTables.shadePalettes,
                        Global.iTIP_MESSAGE_X + 10 + tipStages[tipStepIndex][0],
                        Global.iTIP_MESSAGE_Y + Global.iTIP_MESSAGE_HEIGHT / 3 +
                        tipStages[tipStepIndex][1],
                        Global.iTIP_MESSAGE_WIDTH - 20 - ( tipStages[tipStepIndex][0] << 1 ),
                        Clock.font.getHeight(wrt) * (Clock.textDrawer.getMetrics(4)[3] + 1) -
                        ( tipStages[tipStepIndex][1] << 1 ),
                        0);
        }
        // The text is inset by the border thickness: drawBorderedSection draws one line per
        // shadePalettes entry.
        int length = LevelTables.shadePalettes.length;

        Clock.textDrawer.drawText(wrt, tipMessage,
            Global.iTIP_MESSAGE_X + 10 + length,
            Global.iTIP_MESSAGE_Y +
                        Global.iTIP_MESSAGE_HEIGHT / 3 +
                        Clock.font.getHeight(wrt) / 2 + tipOffsetY,
                        Global.iTIP_MESSAGE_WIDTH - 20 - (length << 1),
                        Clock.font.getHeight(wrt) * 10,
                        LevelTables.colorGold,
                        LevelTables.colorMaroon, 1, 4);

        if (tipStepIndex < tipStages.length - 1) {
          // Moves one stage per call while the clock is not behind tipFadeDelay.
          if (Clock.currentTime - tipFadeDelay  >= 0) {
            tipFadeDelay = Clock.currentTime;
            tipStepIndex++;
          }
        }
        else {
          // Text stays one screen height lower (set in showTip) until the last stage is reached.
          tipOffsetY = -0;
        }
        // The tip ends tipLevel ms after showTip was called.
        if (Clock.currentTime - showTipStartTime >= tipLevel) {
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

  private int tipLevel2;
  /**
   * An empty text is ignored, and a null one throws NullPointerException. Display time is 1500 ms
   * for up to 10 characters, plus 25 ms for each extra character: 30 characters give 2000 ms.
   */
  public final void showTip(String outText) {
   if( !outText.equals( "" ) ) {
        tipActive = true;
        tipMessage = outText;
        showTipStartTime = Clock.currentTime;
        if (tipMessage.length() < 10) {
          tipLevel = 1500;
        } else {
          tipLevel = 1500 + (tipMessage.length() - 10) * 25;
        }
        tipStepIndex = 0;
        tipOffsetY =  Global.iSCREEN_HEIGHT;
      }
  }
  
  /**
   * ppos holds the red, green and blue of the fill. The rounded fill is inset by half a corner
   * image, so it sits under the corners, and the corner size doubles as the arc size.
   */
  public final void drawFramedPanel(Graphics watch, Image imageBg, int[] ppos,
                                    int[][] offsPoint, int frameTitleX,
                                    int frameTitleY, int posOffset, int regsrc,
                                    int tipStageCount) {
                                 
    int imgwdth = imageBg.getWidth();
    int imghght = imageBg.getHeight();
    watch.setColor(ppos[0], ppos[1], ppos[2]);
    watch.fillRoundRect(frameTitleX + imgwdth / 2, frameTitleY + imghght / 2,
                        posOffset - imgwdth + 1, regsrc - imghght + 1,
                        imgwdth, imghght);
    drawBorderedSection(watch, imageBg, offsPoint, frameTitleX, frameTitleY, posOffset,
                        regsrc, 0);
  }

  /**
   * Draws the four corners with transforms. For each palette entry it then draws one line on each
   * side, moving one pixel inward per entry and shifted inward by offsXs.
   */
  private final void drawBorderedSection(Graphics gr, Image img, int[][] palette, int param1,
                                         int param2, int boxWidth, int skinWidth, int offsXs) {
    int imgh, imgw;
    Drawer.drawImage(gr, img, param1, param2, 20);
    Drawer.drawImageTransformed(gr, img, param1 + boxWidth, param2, 24,2);
    Drawer.drawImageTransformed(gr, img, param1, param2 + skinWidth, 36, 1);
    Drawer.drawImageTransformed(gr, img, param1 + boxWidth, param2 + skinWidth, 40, 3);
    imgw = img.getWidth();
    imgh = img.getHeight();
    for (int i = 0; i < palette.length; i++) {
      gr.setColor(palette[i][0],
                  palette[i][1],
                  palette[i][2]);
      gr.drawLine(param1 + i + offsXs, param2 + imgh, param1 + i + offsXs,
                  param2 + skinWidth - imgh);
      gr.drawLine(param1 + imgw, param2 + i + offsXs, param1 + boxWidth - imgw,
                  param2 + i + offsXs);
      gr.drawLine(param1 + boxWidth - i - 1 - offsXs, param2 + imgh,
                  param1 + boxWidth - i - 1 - offsXs,
                  param2 + skinWidth - imgh);
      gr.drawLine(param1 + imgw, param2 + skinWidth - i - 1 - offsXs,
                  param1 + boxWidth - imgw,
                  param2 + skinWidth - i - 1 - offsXs);
    }
  }

  /**
   * Four copies of guideImg meet at the screen centre, anchored by their corners (40, 36, 20, 24).
   */
  public static void drawCenterMarks(Graphics watch, Image guideImg) {
    Drawer.drawImage(watch, guideImg, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2, 40);
    Drawer.drawImageTransformed(watch, guideImg, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2,
                        36, 2);
    Drawer.drawImageTransformed(watch, guideImg, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2,
                        20, 3);
    Drawer.drawImageTransformed(watch, guideImg, Global.iSCREEN_WIDTH / 2, Global.iSCREEN_HEIGHT / 2,
                        24, 1);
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

    tipOffsetY = 0; tipLevel = 1500; tipStepIndex = 0;  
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
