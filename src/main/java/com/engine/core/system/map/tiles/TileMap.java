package com.engine.core.system.map.tiles;

/**
 * The map's tiles as tiles[layer][row][column] = {x, y, width, height, solid}, where a solid
 * value other than 0 blocks movement.
 */
public final class TileMap {
  public static int[][][][] tiles;

  /**
   * One layer of rows x cols open tiles of size pixels.
   */
  public static void create(int rows, int cols, int size) {
    tiles = new int[1][rows][cols][];
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        tiles[0][row][col] = new int[]{col * size, row * size, size, size, 0};
      }
    }
  }
}
