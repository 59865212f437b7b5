package obsatra;

/**
 * Asks for AdManager's ad, animates its Loading dots while it waits, and gives up after a while.
 */
final class AdFetchTask implements Runnable {

	private static final int maxRetries = 30;
	private final AdManager manager;

	AdFetchTask(AdManager manager) {
		this.manager = manager;
	}

	public final void run() {
		manager.adRequester.requestAd(true);
		while (AdManager.isWaitingForAd(manager)) {
			if (AdManager.nextRetry(manager) >= maxRetries) {
				manager.onTimeout(AdManager.getRetries(manager));
				return;
			}
			manager.repaint();
			try {
				Thread.sleep(AdManager.getTimeoutMs(manager));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
