package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A beaver on the ground, for the hero to hit.
 */
final class Beaver {

	// the ground's distance from the bottom of the screen: twice the hero's height, where the rope stands
	static int groundOffset = 64;
	private static Image image;
	int x;
	int y;
	// 1 shows the beaver
	int state;
	Sprite sprite;
	boolean hit;

	Beaver(GameCanvas canvas, int x, int state, int frame) {
		this.x = x;
		this.state = state;
		if (image == null) {
			try {
				image = Image.createImage("/res/game/beaver.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// the frame is cut out of the strip of two: MicroEmulator's pixel-level collidesWith fails on a sprite's later frames
		int size = image.getHeight();
		sprite = new Sprite(Image.createImage(image, frame * size, 0, size, size, Sprite.TRANS_NONE));
		this.y = canvas.getHeight() - groundOffset - sprite.getHeight();
	}
}
