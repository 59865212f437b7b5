package com.dortavex.template;

import java.io.IOException;
import java.util.Hashtable;

import obsatra.AdConfig;

/**
 * Asks the ad server whether ads are on for this game, and keeps its answer.
 */
public final class ConfigReader {

	private static final String configUrl = "http://ads.example/adsconfig";
	private static Hashtable values = new Hashtable();

	public static void load() throws IOException {
		String adsEnabled = ScoreService.requestHeader(configUrl);
		if (adsEnabled != null) {
			values.put(AdConfig.adKey, adsEnabled);
		}
	}

	public static String read(String key) {
		return (String) values.get(key);
	}
}
