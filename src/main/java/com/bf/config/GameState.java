package com.bf.config;

/**
 * Where the program is. page and dialog are the menu's (-1: none); menuIndex is the selected menu
 * entry; nextState 5 asks the game to raise the level of its selectedUnit.
 */
public final class GameState {
  public static int page = -1;
  public static int dialog = -1;
  public static int menuIndex = 0;
  public static int nextState = 0;
}
