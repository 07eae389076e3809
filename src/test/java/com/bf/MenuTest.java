/*
 * Drives the main menu with keys and checks GameState.menuIndex, page and dialog, along with
 * screen pixels. Entries run from 0 to 6, and page and dialog are -1 on the plain entry list. Each
 * test starts on that list with no save and entry 0. Tests that leave a dialog open, change a flag
 * or end the MIDlet put these back themselves.
 */
package com.bf;

import static com.bf.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bf.config.FeatureFlags;
import com.bf.config.GameConfig;
import com.bf.config.GameState;
import com.bf.data.PlayerData;
import com.bf.midlet.BF_MIDlet;
import com.engine.core.base.ui.Screen;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest {
  private static final int BACKGROUND = 0x141e46;
  private BF_MIDlet midlet;

  @Before
  public void atTheMenuWithoutSave() {
    midlet = toMenuWithoutSave();
    GameState.menuIndex = 0;
  }

  private void select(int entry) {
    // Seven RIGHT presses at most make one full lap of the list, so an entry that is skipped fails
    // the assertion.
    for (int i = 0; i < 7 && GameState.menuIndex != entry; i++) {
      press(RIGHT);
    }
    assertEquals(entry, GameState.menuIndex);
  }

  @Test
  public void listWrapsSkipsContinueWithoutSaveAndShowsEachLabel() {
    // From entry 0, RIGHT skips entry 1 when there is no save. '4' then steps back to 0, LEFT
    // wraps from 0 to 6, and '6' wraps from 6 to 0, so these number keys act as left and right.
    press(RIGHT);
    assertEquals(2, GameState.menuIndex);
    waitFor("label 10", () -> pixel(120, 270) == 0x8c8cc8);
    press('4');
    assertEquals(0, GameState.menuIndex);
    press(LEFT);
    assertEquals(6, GameState.menuIndex);
    press('6');
    assertEquals(0, GameState.menuIndex);

    // Once a save exists, entry 1 is no longer skipped.
    PlayerData.getInstance().save(3, false);
    press(RIGHT);
    assertEquals(1, GameState.menuIndex);
    waitFor("label 9", () -> pixel(120, 270) == 0x788cc8);
  }

  @Test
  public void clearedNoticeShowsOnceTheGameIsCleared() {
    // The top 240-by-16 strip is plain background until a cleared save exists; after that, some
    // pixel there differs.
    waitFor("the plain background", () -> Arrays.stream(pixels(0, 0, 240, 16)).allMatch(rgb -> rgb == BACKGROUND));
    PlayerData.getInstance().save(3, true);
    waitFor("the notice", () -> Arrays.stream(pixels(0, 0, 240, 16)).anyMatch(rgb -> rgb != BACKGROUND));
  }

  @Test
  public void newGameWithoutSaveStartsTheFirstLevel() {
    press(FIRE);
    waitFor("the stage screen", () -> Screen.current == midlet.stageScreen);
    assertEquals(0, midlet.gameScreen.level);
    press(FIRE);
    waitFor("the battle", () -> Screen.current == midlet.gameScreen);
  }

  @Test
  public void newGameWithSaveAsksBeforeClearingIt() {
    PlayerData.getInstance().save(4, false);
    press(FIRE);
    // Dialog 0 asks before a new game clears the save, and it takes the keys instead of the list.
    assertEquals(0, GameState.dialog);
    press(LEFT);
    assertEquals("the dialog, not the list, takes the keys", 0, GameState.menuIndex);
    // RIGHT_SOFT declines, which closes the dialog and keeps the save. The LEFT_SOFT below
    // accepts, which clears the save and starts level 0.
    press(RIGHT_SOFT);
    assertEquals(-1, GameState.dialog);
    assertTrue(PlayerData.getInstance().hasSave());

    press(FIRE);
    press(LEFT_SOFT);
    assertFalse(PlayerData.getInstance().hasSave());
    assertEquals(-1, GameState.dialog);
    waitFor("the stage screen", () -> Screen.current == midlet.stageScreen);
    assertEquals(0, midlet.gameScreen.level);
  }

  @Test
  public void continueStartsTheSavedLevel() {
    PlayerData.getInstance().save(4, false);
    select(1);
    press(FIRE);
    waitFor("the stage screen", () -> Screen.current == midlet.stageScreen);
    assertEquals(4, midlet.gameScreen.level);
  }

  @Test
  public void moreGamesAsksThePhoneToOpenItsAddress() {
    Vector<String> messages = new Vector<String>();
    // Collects the emulator's messages so the test can see the request to open the address.
    Message.addListener((level, title, text, e) -> messages.add(text));
    select(2);
    press(FIRE);
    waitFor("the request", () -> messages.toString().contains("http://localhost:8080/more-games"));
    assertEquals(-1, GameState.page);

    select(6);
    press(FIRE);
    // In the exit dialog (1), LEFT_SOFT leads to dialog 2, which draws both soft-key labels.
    // There, LEFT_SOFT repeats the request and leaves the dialog open.
    press(LEFT_SOFT);
    assertEquals(2, GameState.dialog);
    waitFor("the banner", () -> pixel(120, 160) == 0x963c96);
    assertTrue("the left soft-key label", Arrays.stream(pixels(5, 300, 40, 15)).anyMatch(rgb -> rgb != 0));
    assertTrue("the right soft-key label", Arrays.stream(pixels(195, 300, 40, 15)).anyMatch(rgb -> rgb != 0));
    messages.clear();
    press(LEFT_SOFT);
    waitFor("the request", () -> messages.toString().contains("http://localhost:8080/more-games"));
    assertEquals(2, GameState.dialog);
    // Closed by hand, as toMenu also does for dialog 2, so the next test starts on the list.
    GameState.dialog = -1;
  }

  @Test
  public void settingsToggleAndCommitToDebugMode() {
    select(3);
    press(FIRE);
    assertEquals(3, GameState.page);
    waitFor("the settings", () -> pixel(120, 150) == 0x7878a0);
    // UP changes the shown choice, and LEFT_SOFT commits it and returns. When the page is reopened
    // it shows the committed choice, and '8' switches it back.
    press(UP);
    waitFor("the other choice", () -> pixel(120, 150) == 0x78b4a0);
    press(LEFT_SOFT);
    assertEquals(-1, GameState.page);
    assertTrue(GameConfig.debugMode);

    press(FIRE);
    waitFor("the committed choice", () -> pixel(120, 150) == 0x78b4a0);
    press('8');
    press(LEFT_SOFT);
    assertFalse(GameConfig.debugMode);
  }

  @Test
  public void helpScrollsAndRightSoftReturns() {
    select(4);
    press(FIRE);
    assertEquals(4, GameState.page);
    waitFor("the help page drawn with its text", () -> pixel(5, 5) == 0x28323c
        && Arrays.stream(pixels(22, 72, 195, 215)).anyMatch(rgb -> rgb == 0xffffff));
    int[] top = pixels(22, 72, 195, 215);
    // DOWN scrolls the help text, and '2' scrolls it back to the first view.
    press(DOWN);
    waitFor("the text to scroll", () -> !Arrays.equals(top, pixels(22, 72, 195, 215)));
    press('2');
    waitFor("the text to scroll back", () -> Arrays.equals(top, pixels(22, 72, 195, 215)));
    press(RIGHT_SOFT);
    assertEquals(-1, GameState.page);

    select(5);
    press(FIRE);
    assertEquals(5, GameState.page);
    press(RIGHT_SOFT);
    assertEquals(-1, GameState.page);
  }

  @Test
  public void pageChangesRunTheTransition() {
    select(4);
    // The key is only pressed here, not released, and it is let go only after a transition frame
    // has been seen.
    keyDown(FIRE);
    // Each transition frame stays on the screen for one frame only: look every millisecond.
    waitFor("a transition frame", 1, () -> pixel(5, 5) == 0x1e1e28 && pixel(234, 314) == 0x1e1e28);
    keyUp(FIRE);
    waitFor("the help page", () -> pixel(5, 5) == 0x28323c);
  }

  @Test
  public void exitAsksThenQuits() {
    select(6);
    press(FIRE);
    assertEquals(1, GameState.dialog);
    press(RIGHT_SOFT);
    assertEquals(-1, GameState.dialog);

    press(FIRE);
    press(LEFT_SOFT);
    assertEquals(2, GameState.dialog);
    // RIGHT_SOFT in dialog 2 ends the MIDlet.
    press(RIGHT_SOFT);
    waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);

    midlet = restart();
    // With the more-games flag off, LEFT_SOFT in the exit dialog quits at once, without dialog 2.
    // The finally block restores the flag and starts a new game for the tests that follow.
    FeatureFlags.moreGamesEnabled = false;
    try {
      select(6);
      press(FIRE);
      press(LEFT_SOFT);
      waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    } finally {
      FeatureFlags.moreGamesEnabled = true;
      restart();
    }
  }
}
