package com.bf.world;

/**
 * Something standing on the map: hitbox {x, y, width, height}, in the tile at column x and row
 * cellIndex, which Camera.occupied marks when a unit walks over it.
 */
public final class Obstacle {
  public int[] hitbox;
  public int x;
  public int cellIndex;
}
