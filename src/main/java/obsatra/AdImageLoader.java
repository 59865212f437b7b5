/*
 * Background task that fills an AdConfig with downloaded banners. It downloads once, stores the
 * image and its click URL, and notifies the listener; an image taller than the configured maximum
 * is scaled down first. It then downloads again and keeps that result as the next ad, also
 * replacing the current ad while the impression count is below its limit. Errors are swallowed,
 * and the canvas is repainted at the end in every case.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdDownloader;
import unnamed.ImageScaler;

final class AdImageLoader implements Runnable{
	private final AdConfig adConfig;

	AdImageLoader(AdConfig adConfig) {
		this.adConfig = adConfig;
		
	}
	public final void run() {

		Vector vt;
		Vector nextVt;
		try {
			// The download result is read as the image at index 0 and its URL at index 1; null
			// means nothing was fetched and this step is skipped.
			if (((vt = AdDownloader
					.download(AdConfig.getImageUrl(adConfig))) != null)) {
				
					AdConfig.setAdImage(adConfig,
							(Image) vt.elementAt(0));

					if (AdConfig.getAdImage(adConfig).getHeight() > AdConfig
							.getMaxImageHeight(adConfig)) {
						// The width is kept and only the height is capped, at getMaxImageHeight.
						AdConfig.setAdImage(adConfig,
								ImageScaler.scaleImage(AdConfig.getAdImage(adConfig), AdConfig.getAdImage(adConfig)
										.getWidth(), AdConfig.getMaxImageHeight(adConfig)));
					}

					AdConfig.setAdUrl(
							adConfig, (String) vt.elementAt(1));
					AdConfig.getListener(adConfig).onAdUpdate();
				}
			
			if (((nextVt = AdDownloader
					.download(AdConfig.getImageUrl(adConfig))) != null)) {
				
					// the current ad is only replaced while the impression limit is not reached
					if(AdConfig.getImpressions(adConfig) < AdConfig.getMaxImpressions(adConfig)){
					AdConfig.setAdImage(adConfig,
							(Image) nextVt.elementAt(0));
					AdConfig.setAdUrl(
							adConfig, (String) nextVt.elementAt(1));
					}

					// The next-ad fields are set whether or not the impression limit allowed the
					// current ad to be replaced.
					AdConfig.setNextImage(adConfig,
							(Image) nextVt.elementAt(0));
					AdConfig.setNextUrl(
							adConfig, (String) nextVt.elementAt(1));
					AdConfig.getListener(adConfig).onAdUpdate();
				}
			
		} catch (Exception e) {
		}
		AdConfig.getCanvas(adConfig).repaint();
	}

}
