/*
 * Saves twice through the shared PlayerData, then reads back with new instances. Only the second
 * save (level 5, cleared) is seen, and after clearSave there is no save, no clear and level 0.
 */
package com.bf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Phone;

import org.junit.Test;

public class PlayerDataTest {
  @Test
  public void theRecordStoreKeepsTheLastSaveUntilItIsCleared() {
    Phone.start();
    PlayerData.getInstance().save(2, false);
    PlayerData.getInstance().save(5, true);
    PlayerData read = new PlayerData();
    assertTrue(read.hasSave());
    assertEquals(5, read.level);
    assertTrue(read.isCleared());

    PlayerData.getInstance().clearSave();
    read = new PlayerData();
    assertFalse(read.hasSave());
    assertFalse(read.isCleared());
    assertEquals(0, read.level);
  }
}
