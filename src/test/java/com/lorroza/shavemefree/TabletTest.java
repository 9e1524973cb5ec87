/*
 * On a 768x1024 dp screen, checks the HD tablet flags and the skin texture, then checks that one
 * undo and one redo swap the unshaved and shaved states. It also checks that the lock button stops
 * a shake from regrowing hair until it is tapped back.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w768dp-h1024dp")
public class TabletTest extends GameTestBase {
	@Test
	public void undoRedoAndTheShakeLockOnAnHdTablet() throws Exception {
		startGame();
		assertTrue(GameConfig.isHD && GameConfig.isTablet);
		assertEquals("skinMediumTile.png", GameConfig.getSkinTexture());
		int total = game().hairSpots.length;
		shaveAcross();
		// Despite its name, this counts the spots still long after the stroke.
		int shaved = count(HairSpot.STATE_LONG);
		assertTrue(shaved < total);

		tapNode(sprite(game(), "Images/UI/button_undo.png"));
		assertEquals(total, count(HairSpot.STATE_LONG));
		tapNode(sprite(game(), "Images/UI/button_redo.png"));
		assertEquals(shaved, count(HairSpot.STATE_LONG));

		// While shaking is on, the button shows the OFF texture; tapping it turns shaking off and
		// the button then shows ON.
		tapNode(sprite(game(), "Images/UI/button_lockOFF.png"));
		assertFalse(GameConfig.shakeEnabled);
		shake();
		assertEquals(shaved, count(HairSpot.STATE_LONG));
		tapNode(sprite(game(), "Images/UI/button_lockON.png"));
		assertTrue(GameConfig.shakeEnabled);
		shake();
		assertTrue(count(HairSpot.STATE_LONG) > shaved);
	}
}
