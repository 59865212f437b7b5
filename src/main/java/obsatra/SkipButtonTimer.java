/*
 * Waits three seconds, then enables skipping on the AdConfig and notifies its listener so the
 * screen can update; an interrupt skips both steps and only prints the stack trace.
 */
package obsatra;

final class SkipButtonTimer implements Runnable{
	
	private final AdConfig adConfig;

	SkipButtonTimer(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public final void run() {
		try {
			Thread.sleep(3000);
			AdConfig.enableSkip(this.adConfig);
			AdConfig.getListener(this.adConfig).onAdUpdate();
			System.out.println("show skip button");
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
