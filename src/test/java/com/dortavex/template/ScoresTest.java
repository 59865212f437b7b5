/*
 * Checks LeaderBoard against the score server that Phone starts: two saved scores come back as
 * rows, best first, and neither a malformed answer nor a stopped server replaces the rows already
 * held. The tests run in name order on one shared board, so each one checks what the test before
 * it left.
 */
package com.dortavex.template;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The leaderboard's rows from the score server, and what becomes of them when its answer fails. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest {

	static LeaderBoard board;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("Yes", "No");
		ScoreService.getInstance().saveScore("Ann", "120");
		ScoreService.getInstance().saveScore("Bob Builder", "300");
		board = new LeaderBoard();
	}

	@Test
	public void a_theBoardListsTheRowsBestFirstWithThisDevicesRank() {
		assertEquals(2, LeaderBoardView.visibleRowCount);
		// Names are cut to seven characters in a nine-wide column, so "Bob Builder" becomes "Bob
		// Bui" followed by two spaces.
		assertEquals("Bob Bui  300      --     ", board.entries[0]);
		assertEquals("Ann      120      --     ", board.entries[1]);
		assertEquals("1", LeaderBoard.userPosition);
	}

	@Test
	public void b_aBrokenAnswerLeavesTheBoardAsItWas() throws Exception {
		String[] entries = board.entries;
		Method parse = LeaderBoard.class.getDeclaredMethod("parseScores", String.class);
		parse.setAccessible(true);
		parse.invoke(board, "<html>Service Unavailable</html>");
		parse.invoke(board, "{\"score\":\"[{\\\"name\\\":\"}");
		assertSame(entries, board.entries);
	}

	@Test
	public void c_withTheServerDownTheBoardStaysAndSavingFails() {
		String[] entries = board.entries;
		Phone.server.stop();
		board.load();
		assertSame(entries, board.entries);
		assertNull(ScoreService.getInstance().saveScore("Cid", "5"));
	}
}
