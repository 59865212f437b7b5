package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a line of text in white over its black shadow.
 */
public final class TextRenderer {

	/**
	 * @param shadowX how far right of the text its shadow lies
	 * @param shadowY how far below the text its shadow lies
	 */
	public final void drawText(Graphics g, String text, int x, int y, int shadowX, int shadowY) {
		g.setColor(0x000000);
		g.drawString(text, x + shadowX, y + shadowY, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xffffff);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
