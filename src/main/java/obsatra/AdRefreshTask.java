/*
 * Background task that downloads a banner once and, when the result is not null, stores its image
 * and click URL in the AdConfig, with no scaling or listener notification; errors are swallowed,
 * and the canvas is repainted either way.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdDownloader;

final class AdRefreshTask implements Runnable {
	private final AdConfig adConfig;

	AdRefreshTask(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public final void run() {
		Vector v;
		try {
			if ((null != (v = AdDownloader.download(AdConfig.getImageUrl(adConfig))))) {
				AdConfig.setAdImage(adConfig,
						(Image) v.elementAt(0));
				AdConfig.setAdUrl(adConfig, (String) v.elementAt(1));
			}
		} catch (Exception e) {
		}
		AdConfig.getCanvas(adConfig).repaint();
	}
}
