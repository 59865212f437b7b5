package obsatra;

/**
 * The MIDlet, told by AdManager when its start or exit ad is over.
 */
public interface AppCallbacks {

	void startMainApp();

	void exitMainApp();
}
