/*
 * Serves two unrelated roles in one class: instances built with a key code carry a key event from
 * the event queue to SceneManager.onKey, and instances built with a Font are the two fonts Screen
 * holds. The static methods draw white text with a one-pixel black shadow, using Screen.graphics
 * and the font chosen by the style index. The multi-line drawText splits text with wrapText,
 * positions the block, and draws each line through the single-line drawText.
 */
package dormerix.util;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A key event (key, pressed), a font (Screen.getFont), and the static text drawing.
public final class TextRenderer {

    public int key;

    public boolean pressed;

    /**
     * Null in key-event instances.
     */
    private Font font;

    public TextRenderer(int key, boolean pressed) {
        this.key = key;
        this.pressed = pressed;
    }

    public TextRenderer(Font font) {
        this.font = font;
    }

    public final int getLineHeight() {
        return font.getHeight();
    }

    public final int getBaseline() {
        return font.getBaselinePosition();
    }

    /**
     * Returns the code as a char unchanged; format runs every letter through it.
     */
    public final char convert(int letter) {
        return (char) letter;
    }

    public final String format(String text) {
        char[] letters = text.toCharArray();
        for (int i = 0; i < letters.length; i++) {
            letters[i] = convert(letters[i]);
        }
        return new String(letters);
    }

    public static void drawText(String text, int x, int y, int anchor, int style) {
        Graphics g = Screen.graphics;
        // style must be 0 or 1, the indices of Screen's fonts.
        Font f = Screen.getFont(style).font;
        // drawString takes no VCENTER: centre the line by hand
        if ((anchor & Graphics.VCENTER) != 0) {
            // Example: with a 20-pixel font, a line centred at y 100 is drawn from top 90.
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
            y -= f.getHeight() / 2;
        }
        // Missing horizontal or vertical bits default to LEFT and TOP, so anchor 0 draws from the
        // top-left corner.
        if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
            anchor |= Graphics.LEFT;
        }
        if ((anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM)) == 0) {
            anchor |= Graphics.TOP;
        }
        g.setFont(f);
        g.setColor(0x000000);
        // The shadow goes first, one pixel right and down, then the white text over it; the colour
        // is left white afterwards.
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, anchor);
    }

    // Wraps the text to maxWidth and places the block at y as the anchor says.
    public static void drawText(String text, int x, int y, int anchor, int style, int maxWidth) {
        Vector lines = wrapText(text, "+", maxWidth, style);
        int lineHeight = Screen.getFont(style).getLineHeight();
        int top = y;
        if ((anchor & Graphics.VCENTER) != 0) {
            // Example: 3 lines of 18 pixels centred at y 100 start at top 73; BOTTOM would start
            // them at 46.
            top = y - lines.size() * lineHeight / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            top = y - lines.size() * lineHeight;
        }
        // Only the horizontal bits are kept, and each line is drawn top-anchored at its own row.
        int across = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        for (int i = 0; i < lines.size(); i++) {
            drawText((String) lines.elementAt(i), x, top + i * lineHeight, across | Graphics.TOP, style);
        }
    }

    // A time in milliseconds, shown as seconds with tenths.
    public static void drawTime(int value, int x, int y, int anchor, int style) {
        // Truncates rather than rounds: 12345 shows as 12.3 and 999 as 0.9.
        drawText(value / 1000 + "." + value % 1000 / 100, x, y, anchor, style);
    }

    // Splits at the delimiter and at (char)0xFF, then breaks each part by words.
    public static Vector wrapText(String text, String delim, int width, int style) {
        Vector lines = new Vector();
        Font f = Screen.getFont(style).font;
        int length = text.length();
        int start = 0;
        while (start < length) {
            int end = text.indexOf(delim, start);
            int newline = text.indexOf((char) 0xFF, start);
            // Ends the part at whichever of the delimiter or 0xFF comes first.
            if (end < 0 || (newline >= 0 && newline < end)) {
                end = newline;
            }
            if (end < 0) {
                end = length;
            }
            wrapWords(text.substring(start, end), width, f, lines);
            // Skips the whole delimiter or the single 0xFF character; a delimiter at the very end
            // adds no empty line, but two in a row give one, so "a++b" yields a, an empty line,
            // then b, and empty text yields no lines.
            if (end < length && text.startsWith(delim, end)) {
                start = end + delim.length();
            } else {
                start = end + 1;
            }
        }
        return lines;
    }

    private static void wrapWords(String part, int width, Font f, Vector lines) {
        String line = "";
        int length = part.length();
        int start = 0;
        while (start < length) {
            int end = part.indexOf(' ', start);
            if (end < 0) {
                end = length;
            }
            String word = part.substring(start, end);
            // Greedy fill: a word moves to the next line only when it would push the current one
            // past width; a single word wider than width stays whole on its own line.
            if (line.length() > 0 && f.stringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else if (line.length() > 0) {
                line = line + " " + word;
            } else {
                line = word;
            }
            start = end + 1;
        }
        // The last line is always added, so an empty part still gives one empty line.
        lines.addElement(line);
    }
}
