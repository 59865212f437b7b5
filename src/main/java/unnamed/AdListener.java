package unnamed;

import java.util.Vector;

/**
 * Told by an AdRequester when its ad arrives, or that none came.
 */
public interface AdListener {

	/**
	 * @param ad the ad's Image, its click url and its zone
	 */
	void onAdsReceived(Vector ad);

	void onTimeout(int retries);
}
