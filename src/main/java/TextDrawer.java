import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text with MIDP fonts. Anchor TOP|LEFT centres the text on x; any other
 * anchor starts it at x. "{" and "}" are the page marks, drawn as up and down arrows.
 */
final class TextDrawer {
	static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static int defaultStyle = Font.STYLE_BOLD;

	private TextDrawer() {
	}

	static void drawText(Graphics g, String s, int x, int y, int anchor) {
		drawText(g, s, x, y, anchor, 0, font);
	}

	static void drawStyledText(Graphics g, String s, int x, int y, int anchor, int color, int style) {
		// Only the style changes; the face and size stay those of the shared font.
		drawText(g, s, x, y, anchor, color, Font.getFont(font.getFace(), style, font.getSize()));
	}

	/** Draws s in the colour 0xRRGGBB with the font f. */
	static void drawText(Graphics g, String s, int x, int y, int anchor, int color, Font f) {
		g.setColor(color);
		if (s.equals("{")) {
			// Apex at (x, y), base 10 wide and 6 lower; the "}" arrow below is the same triangle
			// upside down.
			g.fillTriangle(x, y, x - 5, y + 6, x + 5, y + 6);
		} else if (s.equals("}")) {
			g.fillTriangle(x - 5, y, x + 5, y, x, y + 6);
		} else {
			Font old = g.getFont();
			g.setFont(f);
			// For example, text 40 wide at x 120 starts at 100.
			g.drawString(s, anchor == (Graphics.TOP | Graphics.LEFT) ? x - f.stringWidth(s) / 2 : x, y,
					Graphics.TOP | Graphics.LEFT);
			// Restores the caller's font so later drawing keeps it.
			g.setFont(old);
		}
	}
}
