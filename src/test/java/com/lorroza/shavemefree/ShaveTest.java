/*
 * Exercises each tool on a started game and checks its effect on hair spot states and flags, the
 * global stats, the newest undo entry, the particle emitters and the vibrator. length sums the
 * hair's length, so regrowth can be measured as a single number rather than by counting states one
 * by one.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.cocos2d.types.CGPoint;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

public class ShaveTest extends GameTestBase {
	/**
	 * Robolectric's shadow records the duration of the last vibrate call, which is read back as
	 * getMilliseconds.
	 */
	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** All the hair's length, long 4 down to stubble 1. */
	private int length() {
		int total = 0;
		for (HairSpot spot : game().hairSpots) {
			// 5 - state, floored at 0, then mod 5 maps states 1 to 4 onto lengths 4 to 1, and maps
			// state 0 and every state from 5 up onto 0; for example, state 2 gives 3.
			total += Math.max(0, 5 - spot.state) % 5;
		}
		return total;
	}

	@Test
	public void razorShortensTheHairUnderTheDragCountsAndSavesAnUndoState() throws Exception {
		startGame();
		int total = game().hairSpots.length;
		assertEquals(total, count(HairSpot.STATE_LONG));
		shaveAcross();
		int shaved = total - count(HairSpot.STATE_LONG);
		assertTrue(shaved > 5);
		assertTrue(count(HairSpot.STATE_SHORT) > 0);
		// The stat must equal twice the number of spots that left the long state; for example, 12
		// such spots give 24.
		assertEquals(2 * shaved, PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED));
		// The entry at the current position is the newest one, and it holds each spot's
		// saveToNumber in spot order.
		JSONArray saved = ShaveState.save().getJSONArray(ShaveState.getPosition());
		for (int i = 0; i < total; i++) {
			assertEquals(game().hairSpots[i].saveToNumber(), saved.getInt(i));
		}
		// Right after the stroke at least one of the two emitters has particles; emitter 0's
		// particles are gone within 2000 ms.
		assertFalse(game().emitter[0].getParticles().isEmpty() && game().emitter[1].getParticles().isEmpty());
		play(2000);
		assertTrue(game().emitter[0].getParticles().isEmpty());
	}

	@Test
	public void tweezersPluckOneHairOnRelease() {
		startGame();
		GameConfig.setToolType(ToolType.TOOL_TWEEZER);
		// A spot from the middle of the array, dragged by one point, so that press and release
		// both land on it.
		HairSpot spot = game().hairSpots[game().hairNum / 2];
		CGPoint at = spot.getPosition();
		drag(at, CGPoint.ccp(at.x + 1, at.y));
		assertEquals(game().hairSpots.length - 1, count(HairSpot.STATE_LONG));
		assertEquals(1, count(HairSpot.STATE_SMOOTH1));
		assertEquals(1, PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_PLUCKED));
	}

	@Test
	public void straightRazorCutsAndBleedsPaperStopsItAndVibrateFollowsTheSetting() {
		startGame();
		GameConfig.setToolType(ToolType.TOOL_STRAIGHT);
		GameConfig.setVibrateEnabled(false);
		// The first stroke brings blood. The second, with vibrate off, must leave the recorded
		// duration at 0, and the third, with vibrate on, must record 100 ms.
		shaveAcross();
		assertTrue(count(HairSpot.STATE_BLOODY) > 0);
		shaveAcross();
		assertEquals(0, vibrator().getMilliseconds());
		GameConfig.setVibrateEnabled(true);
		shaveAcross();
		assertEquals(100, vibrator().getMilliseconds());
		assertTrue(PlayerData.data().getGlobalStat(PlayerData.STAT_BLOOD_SPILLED) > 0);

		GameConfig.setToolType(ToolType.TOOL_PAPER);
		shaveAcross();
		assertTrue(count(HairSpot.STATE_PAPER) > 0);
		assertTrue(PlayerData.data().getGlobalStat(PlayerData.STAT_TP_USED) > 0);
		// Paper marks clear within 1200 ms.
		play(1200);
		assertEquals(0, count(HairSpot.STATE_PAPER));
	}

	@Test
	public void noBloodWhenBloodIsOff() {
		startGame();
		GameConfig.setBloodEnabled(false);
		GameConfig.setToolType(ToolType.TOOL_STRAIGHT);
		shaveAcross();
		// With blood off, two straight-razor strokes end on smooth spots instead of bloody ones.
		shaveAcross();
		assertEquals(0, count(HairSpot.STATE_BLOODY));
		assertTrue(count(HairSpot.STATE_SMOOTH1) > 0);
	}

	@Test
	public void creamAndWaxCoverTheHairAndTonicRegrows() {
		startGame();
		GameConfig.setToolType(ToolType.TOOL_CREAM);
		shaveAcross();
		int creamed = 0;
		for (HairSpot spot : game().hairSpots) {
			creamed += spot.hasShavingCream ? 1 : 0;
		}
		assertTrue(creamed > 0);

		GameConfig.setToolType(ToolType.TOOL_WAX);
		float y = activity.getResources().getDisplayMetrics().heightPixels / 3f;
		shaveAcross(y);
		int waxed = 0;
		for (HairSpot spot : game().hairSpots) {
			waxed += spot.hasWax ? 1 : 0;
		}
		assertTrue(waxed > 0);

		GameConfig.setToolType(ToolType.TOOL_RAZOR);
		// The razor passes twice along the same line at a sixth of the height, below the wax band,
		// so the hair there is short before tonic goes on and length has room to grow.
		float low = y / 2;
		shaveAcross(low);
		shaveAcross(low);
		int before = length();
		GameConfig.setToolType(ToolType.TOOL_TONIC);
		shaveAcross(low);
		assertTrue(length() > before);
	}
}
