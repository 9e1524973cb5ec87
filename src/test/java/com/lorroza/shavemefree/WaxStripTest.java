/*
 * Tests the wax strip from end to end: wax a band across the middle, take a strip from the kit,
 * move it, press it on with a double tap and peel it off with a drag. It then checks the hair, the
 * strip stock and the flags in preferences. It also covers spending an offer-wall point when no
 * bought strips are left, the hints shown when there is no wax under the strip, and the free strip
 * given on a later start after running out.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WaxStripTest extends GameTestBase {
	/**
	 * The centre of the director's window.
	 */
	private CGPoint middle() {
		return CGPoint.ccp(CCDirector.sharedDirector().winSize().width / 2, CCDirector.sharedDirector().winSize().height / 2);
	}

	private void pickTheStrip() {
		tapNode(sprite(game(), "Images/UI/icon.shavingKit.png"));
		play(600);
		tapNode(sprite(game().shaveKit, "Images/ShaveKit/strip.png"));
		play(600);
	}

	private int waxedNearTheMiddle() {
		int waxed = 0;
		for (HairSpot spot : game().hairSpots) {
			CGPoint p = spot.getPosition();
			// Counts waxed spots in a box 40 wide and 120 tall, centred 11 points right of the
			// middle, which is where peelAStrip leaves the strip.
			if (spot.hasWax && Math.abs(p.x - middle().x - 11) < 20 && Math.abs(p.y - middle().y) < 60) {
				waxed++;
			}
		}
		return waxed;
	}

	/** Wax across the middle, take a strip, move it, press it on and peel it off. */
	private void peelAStrip() {
		GameConfig.setToolType(ToolType.TOOL_WAX);
		shaveAcross();
		assertTrue(waxedNearTheMiddle() > 0);
		pickTheStrip();
		CCSprite strip = null;
		for (CCSprite s : find(CCSprite.class, game())) {
			// The strip sprite is recognised by its 240-wide texture rect; the last visible match
			// wins.
			if (s.getVisible() && s.getTextureRect().size.width == 240) {
				strip = s;
			}
		}
		CGPoint at = CGPoint.ccp(middle().x + 1, middle().y + 3);
		// The drag ends 11 points right of the middle, and the next assert requires the strip's x
		// to sit exactly there.
		drag(at, CGPoint.ccp(at.x + 5, at.y), CGPoint.ccp(at.x + 11, at.y));
		assertEquals(middle().x + 11, strip.getPosition().x, 0.01);
		// A double tap on the strip presses it on; the upward drag from 10 right of the middle
		// peels it, and 1000 ms later it must be hidden.
		doubleTap(CGPoint.ccp(middle().x + 12, middle().y + 3));
		drag(CGPoint.ccp(middle().x + 10, middle().y), CGPoint.ccp(middle().x + 10, middle().y + 60),
				CGPoint.ccp(middle().x + 10, middle().y + 150));
		play(1000);
		assertFalse(strip.getVisible());
	}

	@Test
	public void aStripPressedOnWaxPeelsTheWaxedHairOff() {
		startGame();
		// The stock starts at 10, and one peel uses one strip.
		assertEquals(10, prefs().getInt("numberStrips", 0));
		peelAStrip();
		assertEquals(0, waxedNearTheMiddle());
		assertTrue(count(HairSpot.STATE_SMOOTH1) > 0);
		assertEquals(9, prefs().getInt("numberStrips", 0));
		assertEquals(20, game().screamSound);
		assertTrue(prefs().getBoolean("firstStripUsed", false));
		assertTrue(prefs().getBoolean("hasUsedStrips", false));
	}

	@Test
	public void withoutBoughtStripsAnOfferWallPointIsSpent() {
		// No bought strips, plus an offer-wall balance of 1 written to the same tapjoy preferences
		// file that TapjoyConnect reads.
		prefs().edit().putBoolean("hasUsedStrips", true).putInt("numberStrips", 0).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("tapjoy", Context.MODE_PRIVATE).edit().putInt("balance", 1).commit();
		startGame();
		// The balance of 1 is counted at start as one offer-wall strip.
		assertEquals(1, prefs().getInt("numberTapjoyStrips", 0));
		peelAStrip();
		// The peel spends that point in both places and records when the strips ran out.
		assertEquals(0, prefs().getInt("numberTapjoyStrips", -1));
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("tapjoy", Context.MODE_PRIVATE).getInt("balance", -1));
		assertTrue(prefs().contains("zeroStripsLeft"));
	}

	@Test
	public void withoutWaxADialogSaysSo() {
		startGame();
		pickTheStrip();
		assertTrue(message(latestDialog()).startsWith("Move and rotate the strip"));
		// Pressing the strip with no wax under it shows a second hint instead of peeling.
		doubleTap(CGPoint.ccp(middle().x + 1, middle().y + 3));
		assertTrue(message(latestDialog()).startsWith("Before using a wax strip"));
	}

	@Test
	public void atZeroStripsTheStripToolIsOffAndADayLaterOneIsFree() throws Exception {
		prefs().edit().putBoolean("hasUsedStrips", true).putInt("numberStrips", 0).commit();
		startGame();
		tapNode(sprite(game(), "Images/UI/icon.shavingKit.png"));
		play(600);
		// The strip sprite sits inside a MenuItemMeta, and at zero strips that item is disabled.
		MenuItemMeta stripItem = (MenuItemMeta) sprite(game().shaveKit, "Images/ShaveKit/strip.png").getParent();
		assertFalse(stripItem.isEnabled());
		controller.pause().stop().destroy();

		// A run-out time in an earlier year: under the first-differing-field rule that is 365
		// days, so the next start gives one free strip and a dialog titled Free Wax Strip!.
		prefs().edit().putString("zeroStripsLeft", "2020-01-01 10:00:00").commit();
		freshProcess();
		startGame();
		assertEquals(1, prefs().getInt("numberStrips", 0));
		assertEquals("Free Wax Strip!", String.valueOf(shadowOf(latestDialog()).getTitle()));
	}
}
