package obsatra;

/**
 * A canvas that shows ads: told when an ad closed or changed.
 */
public interface GameEventListener {

	/**
	 * @param value AdConfig.adClosed when the full-screen ad was closed
	 */
	void onAdEvent(int value);

	/**
	 * An ad arrived or changed: repaint.
	 */
	void onAdUpdate();
}
