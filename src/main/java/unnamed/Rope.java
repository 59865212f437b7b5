package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's rope: it waits for UP, grows while UP is held, and lies down on the ground when UP is let go.
 */
final class Rope {

	// 2 waits for UP, 1 grows, 0 lies down
	int keyState = 2;
	private int x;
	private int y;
	private int length;
	private int fallFrames;
	private static final int growth = 4;
	private static final int framesToLie = 10;

	/**
	 * @param x where the rope stands on the ground
	 * @param y the ground's height
	 */
	Rope(int x, int y) {
		this.x = x;
		this.y = y;
	}

	final void draw(Graphics g) {
		if (keyState == 1 && length < GameCanvas.canvasWidth) {
			length += growth;
		} else if (keyState == 0 && fallFrames < framesToLie) {
			fallFrames++;
		}
		double angle = Math.PI / 2 * fallFrames / framesToLie;
		int endX = x + (int) (length * Math.sin(angle));
		int endY = y - (int) (length * Math.cos(angle));
		g.setColor(0x8b4513);
		for (int i = -1; i <= 1; i++) {
			g.drawLine(x + i, y + i, endX + i, endY + i);
		}
	}

	/**
	 * @return where the rope ends once it lies on the ground.
	 */
	final int getEndX() {
		return x + length;
	}
}
