/*
 * Holds one canvas's ad state: a banner image drawn at the canvas top and bottom, and a
 * full-screen ad shown on request. create starts an AdImageLoader thread only when adsOn equals
 * "Yes", ignoring case, and the package's worker threads read and write the banner fields through
 * the static accessors. The canvas calls drawBanners and drawFullAd from its paint and forwards
 * its keys and touches. Input closes the full-screen ad only after enableSkip, and closing it
 * tells the listener adClosed.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdRequester;
import unnamed.AppInfo;
import unnamed.ImageScaler;

/**
 * The ads of one canvas: a banner at its top and bottom, and its full-screen ad.
 * Ads are on only when the game turned them on.
 */
public final class AdConfig implements AdListener {

	// the ad server's answer to whether ads are on, as ConfigReader keeps it
	public static final String adKey = "VservAppAdsEnabled";
	// told to the canvas when its full-screen ad is closed
	public static final int adClosed = 1;

	private MIDlet midlet;
	private int width;
	private int height;
	private Canvas canvas;
	private GameEventListener listener;
	private boolean adsOn;

	private Image adImage;
	private String adUrl;
	private Image nextImage;
	private String nextUrl;
	private int impressions;
	private int maxImpressions = 200;
	private int maxImageHeight;
	private Image strip;
	private boolean topSelected;
	private boolean bottomSelected;

	private boolean showFullAd;
	private boolean fullAdStarted;
	private boolean fullAdDrawn;
	private boolean fullAdFailed;
	private boolean skipEnabled;
	private Image fullAdImage;
	private String localAdId = "";

	private AdConfig(MIDlet midlet, int width, int height, Canvas canvas, GameEventListener listener, String adsOn) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
		this.canvas = canvas;
		this.listener = listener;
		this.adsOn = "Yes".equalsIgnoreCase(adsOn);
		// Banners fit in a tenth of the canvas height, e.g. 32 pixels on a 320-pixel screen;
		// setAlpha and getImageUrl both size from this.
		maxImageHeight = height / 10;
	}

	/**
	 * @param adsOn "Yes" turns the ads on
	 */
	public static AdConfig create(MIDlet midlet, int width, int height, Canvas canvas, GameEventListener listener, String adsOn) {
		AdConfig adConfig = new AdConfig(midlet, width, height, canvas, listener, adsOn);
		if (adConfig.adsOn) {
			new Thread(new AdImageLoader(adConfig)).start();
		}
		return adConfig;
	}

	/**
	 * Sets the alpha of the strip behind the banners.
	 */
	public final void setAlpha(int alpha) {
		int[] pixels = new int[width * maxImageHeight];
		for (int i = 0; i < pixels.length; i++) {
			// Each pixel is black with alpha in the top byte, e.g. 128 gives 0x80000000; bits of
			// alpha above 255 shift out of the int.
			pixels[i] = alpha << 24;
		}
		strip = Image.createRGBImage(pixels, width, maxImageHeight, true);
	}

	public final int getTopHeight() {
		// Until the loader sets adImage the banners take no room, so the canvas lays out as if
		// there were no ads.
		return adsOn && adImage != null ? adImage.getHeight() : 0;
	}

	public final int getBottomHeight() {
		// Both banners draw the same image, so they share its height.
		return getTopHeight();
	}

	public final void drawBanners(Graphics g, int x, int y) {
		// Taken once so both banners draw the same image, even when the swap below or a loader
		// thread replaces adImage during this frame.
		Image image = adImage;
		if (!adsOn || image == null) {
			return;
		}
		// Counts draws, not time: on the 201st draw, and every 201st after, the prepared next
		// image and url replace the current ones and an AdRefreshTask fetches another.
		if (++impressions > maxImpressions) {
			impressions = 0;
			if (nextImage != null) {
				adImage = nextImage;
				adUrl = nextUrl;
			}
			new Thread(new AdRefreshTask(this)).start();
		}
		drawBanner(g, image, x, y, topSelected);
		// Places the bottom banner so that its lower edge meets the canvas bottom.
		drawBanner(g, image, x, y + height - image.getHeight(), bottomSelected);
	}

	private void drawBanner(Graphics g, Image image, int x, int y, boolean selected) {
		if (strip != null) {
			g.drawImage(strip, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.drawImage(image, x + width / 2, y, Graphics.HCENTER | Graphics.TOP);
		if (selected) {
			g.setColor(0xff0000);
			// drawRect covers width+1 by height+1 pixels, so the -1 keeps the red frame on the
			// image's own pixels.
			g.drawRect(x + (width - image.getWidth()) / 2, y, image.getWidth() - 1, image.getHeight() - 1);
		}
	}

	public final void selectBanner(boolean top, boolean bottom) {
		topSelected = top;
		bottomSelected = bottom;
	}

	public final void setShowFullAd(boolean show) {
		// Hiding resets the fetch state, so the next show fetches a fresh ad with Skip off again.
		if (!show) {
			fullAdStarted = false;
			fullAdDrawn = false;
			fullAdFailed = false;
			skipEnabled = false;
			fullAdImage = null;
		}
		showFullAd = show;
	}

	public final void setFullAdId(int id) {
		localAdId = "" + id;
	}

	public final void setFullAdDrawn(boolean drawn) {
		fullAdDrawn = drawn;
	}

	/**
	 * Draws the full-screen ad, fetching it on the first draw.
	 * @return true while the ad is up, false when there is none.
	 */
	public final boolean drawFullAd(Graphics g) {
		// Once fullAdFailed is set this returns false until setShowFullAd(false) clears it, so the
		// canvas goes back to drawing its own screen.
		if (!adsOn || !showFullAd || fullAdFailed) {
			return false;
		}
		fullAdDrawn = true;
		// Only the first draw starts the fetch and the skip timer; later draws just paint the
		// current state.
		if (!fullAdStarted) {
			fullAdStarted = true;
			new Thread(new FullScreenAdCheck(this, false, 0)).start();
			new Thread(new SkipButtonTimer(this)).start();
		}
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0xffffff);
		if (fullAdImage != null) {
			g.drawImage(fullAdImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawString("Loading...", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		}
		if (skipEnabled) {
			g.drawString("Skip", width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
		}
		return true;
	}

	/**
	 * Fire opens the selected banner; once Skip is on, a soft key or fire closes the full-screen ad.
	 */
	public final void keyPressed(int keyCode) {
		if (showFullAd && fullAdDrawn) {
			if (skipEnabled && (keyCode == -5 || keyCode == -6 || keyCode == -7)) {
				closeFullAd();
			}
		} else if (keyCode == -5 && (topSelected || bottomSelected)) {
			// adUrl stays null until an ad arrives; openUrl then does nothing.
			openUrl(adUrl);
		}
	}

	public final void pointerPressed(int x, int y) {
		if (showFullAd && fullAdDrawn) {
			if (skipEnabled) {
				closeFullAd();
			}
		} else if (y < getTopHeight() || y >= height - getBottomHeight()) {
			openUrl(adUrl);
		}
	}

	private void closeFullAd() {
		// Resets first, so the listener already sees the ad as closed.
		setShowFullAd(false);
		listener.onAdEvent(adClosed);
	}

	private void openUrl(String url) {
		if (adsOn && url != null) {
			try {
				System.out.println("platformRequest " + url);
				midlet.platformRequest(url);
			} catch (Exception e) {
			}
		}
	}

	public final void onAdsReceived(Vector ad) {
		if (showFullAd) {
			// Element 0 is the Image that AdDownloader puts first; an ad arriving after the full
			// ad was closed is dropped, but the listener still repaints.
			fullAdImage = (Image) ad.elementAt(0);
		}
		listener.onAdUpdate();
	}

	public final void onTimeout(int retries) {
		// Any timeout, whatever its retry count, ends this full-screen ad for the current show.
		fullAdFailed = true;
		listener.onAdUpdate();
	}

	static String getImageUrl(AdConfig adConfig) {
		// Asks for a banner 80% of the canvas width and maxImageHeight high, e.g. 192x32 on a
		// 240x320 canvas.
		return "http://ads.example/ad?zone=" + AppInfo.stats + "&w=" + (adConfig.width * 8 / 10)
				+ "&h=" + adConfig.maxImageHeight;
	}

	static Image getAdImage(AdConfig adConfig) {
		return adConfig.adImage;
	}

	static void setAdImage(AdConfig adConfig, Image image) {
		adConfig.adImage = image;
	}

	static void setAdUrl(AdConfig adConfig, String url) {
		adConfig.adUrl = url;
	}

	static void setNextImage(AdConfig adConfig, Image image) {
		adConfig.nextImage = image;
	}

	static void setNextUrl(AdConfig adConfig, String url) {
		adConfig.nextUrl = url;
	}

	static int getMaxImageHeight(AdConfig adConfig) {
		return adConfig.maxImageHeight;
	}

	static int getImpressions(AdConfig adConfig) {
		return adConfig.impressions;
	}

	static int getMaxImpressions(AdConfig adConfig) {
		return adConfig.maxImpressions;
	}

	static GameEventListener getListener(AdConfig adConfig) {
		return adConfig.listener;
	}

	static Canvas getCanvas(AdConfig adConfig) {
		return adConfig.canvas;
	}

	static String getServerAdId(AdConfig adConfig) {
		return AppInfo.smid;
	}

	static String getLocalAdId(AdConfig adConfig) {
		return adConfig.localAdId;
	}

	static AdRequester getFullScreenAd(AdConfig adConfig) {
		return new AdRequester(adConfig.midlet, AppInfo.smidValue, adConfig.width, adConfig.height, AppInfo.stats, adConfig);
	}

	/**
	 * Shows the banner full size when the server has no full-screen ad for this game.
	 */
	static void showFallbackAd(AdConfig adConfig) {
		Image banner = adConfig.adImage;
		if (banner != null) {
			// Stretches the banner to the whole canvas, ignoring its aspect ratio; with no banner
			// yet it counts as a timeout instead.
			adConfig.fullAdImage = ImageScaler.scaleImage(banner, adConfig.width, adConfig.height);
			adConfig.listener.onAdUpdate();
		} else {
			adConfig.onTimeout(0);
		}
	}

	static void enableSkip(AdConfig adConfig) {
		adConfig.skipEnabled = true;
	}
}
