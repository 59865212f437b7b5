/*
 * A full-screen canvas that hosts an AdConfig created for this MIDlet and screen size, passing
 * itself for two of the arguments. Each paint clears the screen to white, then draws either the
 * banners or the full-screen ad, depending on fullScreenAd. Key and pointer events are forwarded
 * to AdConfig, and onAdEvent forces an immediate repaint.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.dortavex.template.HitTheBeavers;

public final class GameCanvas extends Canvas implements GameEventListener {
	private AdConfig adConfig;
	private boolean fullScreenAd = true;

	public GameCanvas() {
		this.setFullScreenMode(true);

		this.adConfig = AdConfig
				.create(HitTheBeavers.midlet, this.getWidth(),
						this.getHeight(), this, this,

						"RiBd/J2me/Game/NinjaFruitCutter");

	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!fullScreenAd) {
			this.adConfig.drawBanners(g, 0, 0);
		} else {
			// The full-ad flag is set on AdConfig just before drawing, so the two stay in step on
			// every paint.
			this.adConfig.setShowFullAd(true);
			this.adConfig.drawFullAd(g);
		}
	}

	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -5:
			if (!fullScreenAd) {
				fullScreenAd = true;
			}
			break;
		default:
			break;
		}
		this.adConfig.keyPressed(keyCode);
		this.repaint();
	}

	protected final void pointerPressed(int x, int y) {
		this.adConfig.pointerPressed(x, y);
	}

	public final void onAdEvent(int value) {
		repaint();
		// serviceRepaints blocks until the queued repaint is done, so the new ad state is on
		// screen before the event handler returns.
		serviceRepaints();
	}

	public final void onAdUpdate() {

	}

}
