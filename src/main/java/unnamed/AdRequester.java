/*
 * Downloads one ad on a new thread for each requestAd call, building the URL from the zone, ad
 * type and size; the listener is called on that thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Asks the ad server for an ad of a zone, off the UI thread, and answers its listener.
 */
public final class AdRequester implements Runnable {

	private int adType;
	private int width;
	private int height;
	private String zone;
	private AdListener listener;

	public AdRequester(MIDlet midlet, int adType, int width, int height, String zone, AdListener listener) {
		this.adType = adType;
		this.width = width;
		this.height = height;
		this.zone = zone;
		this.listener = listener;
	}

	public final void requestAd(boolean fullScreen) {
		new Thread(this).start();
	}

	public final void run() {
		Vector ad = null;
		try {
			ad = AdDownloader.download("http://ads.example/ad?zone=" + zone + "&type=" + adType
					+ "&w=" + width + "&h=" + height);
		} catch (Exception e) {
			System.out.println("Exception in requestAd " + e);
		}
		// A thrown error and a non-200 answer both end here as onTimeout(0). On success the zone
		// is appended as the third element, after the Image and the click url.
		if (ad == null) {
			listener.onTimeout(0);
		} else {
			ad.addElement(zone);
			listener.onAdsReceived(ad);
		}
	}
}
