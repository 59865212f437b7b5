package unnamed;

/**
 * The game's app properties, as the JAD gives them.
 */
public final class AppInfo {

	public static String appName;
	public static String appVersion;
	public static String developer;
	public static String smid;
	public static String stats;
	public static String iof;
	public static int smidValue;
}
