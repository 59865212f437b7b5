package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The hero, standing on the ground at (x, y).
 */
final class PlayerSprite {

	public int x;
	private int y;
	private Sprite sprite;

	/**
	 * @param y the ground under the hero's feet
	 * @param topHeight and bottomHeight are the banners' heights: the ground already lies above the bottom one
	 */
	PlayerSprite(int x, int y, int frame, int topHeight, int bottomHeight) {
		this.x = x;
		this.y = y;
		Image image = null;
		try {
			image = Image.createImage("/res/game/hero.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sprite = new Sprite(image);
		sprite.setFrame(frame);
	}

	final int getFrameWidth() {
		return sprite.getWidth();
	}

	final int getFrameHeight() {
		return sprite.getHeight();
	}

	final Sprite getSprite() {
		sprite.setPosition(x, y - sprite.getHeight());
		return sprite;
	}

	final void draw(Graphics g) {
		getSprite().paint(g);
	}
}
