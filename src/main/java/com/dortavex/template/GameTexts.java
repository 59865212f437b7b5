package com.dortavex.template;

/**
 * The texts of the menu's description, help and about screens.
 */
public final class GameTexts {

	public static String descriptionText = "Hit The Beavers: the beavers are out on the river bank and only your rope can reach them. Grow it, lay it down and walk to its end to hit a beaver.";

	// a "#" after a word ends its line
	public static String helpText = "How to play #Hold UP or touch the arrow to grow the rope. #Let go and it lies down. #The hero walks to its end: land on a beaver to hit it, miss and the game is over. #Your score rises while you play. #Save your best score to the leaderboard.";

	public static String privacyPolicyUrl = "http://moreapps.example/privacy.html";
}
