package com.engine.core.base;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text that wraps at the given width and starts a new line at every '*'. Colours are
 * {r, g, b}; a shadow colour is drawn one pixel down and right, under the text. gap is the space
 * in pixels between lines, and id picks the slot whose metrics {x, y, width, lines} the last text
 * drawn under it leaves for getMetrics.
 */
public final class TextPainter {
  private int[][] metrics = new int[8][4];
  private int scrollLine;

  /**
   * Scrolls the text area back to its first line.
   */
  public final void reset() {
    this.scrollLine = 0;
  }

  public final int getHeight(Graphics g) {
    return g.getFont().getHeight();
  }

  public final int[] getMetrics(int id) {
    return this.metrics[id];
  }

  /**
   * Scrolls the text area by dy lines; draw keeps the last line on the page.
   */
  public final void scroll(int dx, int dy) {
    this.scrollLine = Math.max(0, this.scrollLine + dy);
  }

  /**
   * The text area: the text in the current colour, scrolled, and cut at height h.
   */
  public final void draw(Graphics g, String text, int x, int y, int w, int h, int gap, int id) {
    Vector lines = this.wrap(g.getFont(), text, w, id, x, y);
    int lineHeight = this.getHeight(g) + gap;
    this.scrollLine = Math.min(this.scrollLine, Math.max(0, lines.size() - h / lineHeight));
    this.paintLines(g, lines, x, y, h, gap, this.scrollLine, g.getColor(), null);
  }

  public final void drawColored(Graphics g, String text, int x, int y, int w, int[] colour, int[] shadow, int gap, int id) {
    this.drawText(g, text, x, y, w, Integer.MAX_VALUE / 2, colour, shadow, gap, id);
  }

  public final void drawText(Graphics g, String text, int x, int y, int w, int h, int[] colour, int[] shadow, int gap, int id) {
    Vector lines = this.wrap(g.getFont(), text, w, id, x, y);
    this.paintLines(g, lines, x, y, h, gap, 0, (colour[0] << 16) | (colour[1] << 8) | colour[2], shadow);
  }

  /**
   * One line of text placed by a MIDP anchor.
   */
  public final void draw(Graphics g, String text, int x, int y, int anchor, int[] colour, int[] shadow) {
    g.setColor(shadow[0], shadow[1], shadow[2]);
    g.drawString(text, x + 1, y + 1, anchor);
    g.setColor(colour[0], colour[1], colour[2]);
    g.drawString(text, x, y, anchor);
  }

  private Vector wrap(Font font, String text, int w, int id, int x, int y) {
    Vector lines = new Vector();
    int start = 0;
    int width = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '*') {
        lines.addElement(text.substring(start, i));
        start = i + 1;
        width = 0;
      } else {
        width += font.charWidth(c);
        if (width > w && i > start) {
          lines.addElement(text.substring(start, i));
          start = i;
          width = font.charWidth(c);
        }
      }
    }

    lines.addElement(text.substring(start));
    this.metrics[id] = new int[]{x, y, w, lines.size()};
    return lines;
  }

  private void paintLines(Graphics g, Vector lines, int x, int y, int h, int gap, int first, int colour, int[] shadow) {
    int lineHeight = this.getHeight(g) + gap;
    for (int i = first; i < lines.size() && (i - first + 1) * lineHeight <= h + gap; i++) {
      String line = (String) lines.elementAt(i);
      int lineY = y + (i - first) * lineHeight;
      if (shadow != null) {
        g.setColor(shadow[0], shadow[1], shadow[2]);
        g.drawString(line, x + 1, lineY + 1, Graphics.TOP | Graphics.LEFT);
      }

      g.setColor(colour);
      g.drawString(line, x, lineY, Graphics.TOP | Graphics.LEFT);
    }
  }
}
