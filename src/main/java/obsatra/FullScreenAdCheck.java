/*
 * Background task that sleeps delayMs milliseconds when shouldDelay is set, then picks the
 * full-screen ad source. When the server ad id matches the local id, ignoring case, it asks the
 * full-screen ad object to request an ad; otherwise it calls showFallbackAd. An interrupted sleep
 * is printed, and the check still runs.
 */
package obsatra;

final class FullScreenAdCheck implements Runnable {

	private final int delayMs;

	private final boolean shouldDelay;

	private final AdConfig adConfig;

	FullScreenAdCheck(AdConfig adConfig, boolean shouldDelay, int delayMs) {
		this.adConfig = adConfig;
		this.shouldDelay = shouldDelay;
		this.delayMs = delayMs;
	}

	public final void run() {

		if (shouldDelay) {

			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		if (AdConfig.getServerAdId(adConfig).equalsIgnoreCase(
				AdConfig.getLocalAdId(adConfig))) {
			System.out.println("Get Full Screen add from server");
			AdConfig.getFullScreenAd(adConfig).requestAd(true);
		} else {
			AdConfig.showFallbackAd(adConfig);
		}

	}
}
