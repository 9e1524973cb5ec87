/*
 * Shaves three strokes at 2/6, 3/6 and 4/6 of the screen height, then checks that a shake leaves
 * fewer spots out of the long state than before.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShakeTest extends GameTestBase {
	@Test
	public void shakingRegrowsShavedHair() throws Exception {
		startGame();
		for (int i = 0; i < 3; i++) {
			shaveAcross(activity.getResources().getDisplayMetrics().heightPixels * (i + 2) / 6f);
		}
		int shaved = game().hairSpots.length - count(HairSpot.STATE_LONG);
		shake();
		assertTrue(game().hairSpots.length - count(HairSpot.STATE_LONG) < shaved);
	}
}
