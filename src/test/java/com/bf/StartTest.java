/*
 * Starts the game through Phone.start, which waits for the menu, then checks that the menu is
 * current, loading has ended and image slots 7 and 29 are filled.
 */
package com.bf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.bf.midlet.BF_MIDlet;
import com.engine.core.base.res.Assets;
import com.engine.core.base.ui.Screen;

import org.junit.Test;

public class StartTest {
  @Test
  public void loadingHandsOverToTheMenuOnceItsImagesAreIn() {
    BF_MIDlet midlet = Phone.start();
    assertSame(midlet.menuScreen, Screen.current);
    assertFalse(midlet.loading);
    assertNotNull(Assets.images[7]);
    assertNotNull(Assets.images[29]);
  }
}
