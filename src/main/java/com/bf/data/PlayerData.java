/*
 * Keeps the player's progress in the record store named by STORE as one record: an int level, then
 * a boolean cleared. The constructor reads them back in that same order. getInstance creates the
 * object on first use, so the store is read only once. After that, save and clearSave keep the
 * fields in step with what they write or delete. A missing store leaves level at 0 with no save,
 * and any other read or write failure becomes a RuntimeException.
 */
package com.bf.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The player's save, kept in the phone's record store: the level to play next, and whether the
 * twelfth level has been cleared.
 */
public final class PlayerData {
  private static final String STORE = "bf_save";
  private static PlayerData instance;
  public int level;
  private boolean saved;
  private boolean cleared;

  /**
   * Reads the save that the record store holds, if any.
   */
  PlayerData() {
    try {
      // The false argument means this call does not create the store, so a first run goes to the
      // RecordStoreNotFoundException branch and the fields keep their defaults.
      RecordStore store = RecordStore.openRecordStore(STORE, false);
      try {
        // Record ids start at 1, and this class only reads and writes record 1.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        this.level = in.readInt();
        this.cleared = in.readBoolean();
        this.saved = true;
      } finally {
        store.closeRecordStore();
      }
    } catch (RecordStoreNotFoundException e) {
      // No save yet.
    } catch (Exception e) {
      throw new RuntimeException("cannot read the save: " + e);
    }
  }

  public static PlayerData getInstance() {
    if (instance == null) {
      instance = new PlayerData();
    }

    return instance;
  }

  public boolean hasSave() {
    return this.saved;
  }

  public boolean isCleared() {
    return this.cleared;
  }

  public void save(int level, boolean cleared) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(level);
      out.writeBoolean(cleared);
      byte[] record = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(STORE, true);
      try {
        // A new store, including one made again after clearSave, has no records, so the first save
        // adds the record, which takes id 1, and later saves overwrite it.
        if (store.getNumRecords() == 0) {
          store.addRecord(record, 0, record.length);
        } else {
          store.setRecord(1, record, 0, record.length);
        }
      } finally {
        store.closeRecordStore();
      }
    } catch (IOException e) {
      throw new RuntimeException("cannot write the save: " + e);
    } catch (RecordStoreException e) {
      throw new RuntimeException("cannot write the save: " + e);
    }

    // The fields change only after the write has gone through, so a save that fails leaves them as
    // they were.
    this.level = level;
    this.cleared = cleared;
    this.saved = true;
  }

  /**
   * Forgets the save: a new game starts from the first level.
   */
  public void clearSave() {
    try {
      RecordStore.deleteRecordStore(STORE);
    } catch (RecordStoreNotFoundException e) {
      // Nothing saved.
    } catch (RecordStoreException e) {
      throw new RuntimeException("cannot delete the save: " + e);
    }

    this.level = 0;
    this.cleared = false;
    this.saved = false;
  }
}
