/*
 * Checks that shaved hair, shaving cream, the chosen hair type and vibrate setting, and the
 * hairs-shaved stat all survive tearing the activity down and starting again. It also checks that
 * undo steps recorded before the restart still work after it. hair snapshots every spot's state in
 * array order and creamed counts cream-covered spots, so before and after can be compared element
 * by element.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w768dp-h1024dp")
public class RestartTest extends GameTestBase {
	private int[] hair() {
		int[] states = new int[game().hairSpots.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = game().hairSpots[i].state;
		}
		return states;
	}

	private int creamed() {
		int n = 0;
		for (HairSpot spot : game().hairSpots) {
			n += spot.hasShavingCream ? 1 : 0;
		}
		return n;
	}

	@Test
	public void hairUndoSettingsAndStatsComeBack() throws Exception {
		startGame();
		int[] full = hair();
		// Three strokes, the last with cream, give three undo steps; the loop below taps undo
		// exactly that many times to get back to the unshaved snapshot.
		shaveAcross(300);
		shaveAcross(600);
		GameConfig.setToolType(ToolType.TOOL_CREAM);
		shaveAcross(450);
		int creamed = creamed();
		assertTrue(creamed > 0);
		int[] shaved = hair();
		GameConfig.setHairType(HairType.HAIR_RED);
		GameConfig.setVibrateEnabled(false);
		int hairsShaved = PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED);

		// The lifecycle runs in order, pause then stop then destroy, so the later start reads back
		// whatever the game kept on the way down.
		controller.pause().stop().destroy();
		freshProcess();
		startGame();
		assertTrue(java.util.Arrays.equals(shaved, hair()));
		assertEquals(creamed, creamed());
		assertEquals(HairType.HAIR_RED, GameConfig.hairType);
		assertFalse(GameConfig.vibrateEnabled);
		assertEquals(hairsShaved, PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED));

		for (int i = 0; i < 3; i++) {
			tapNode(sprite(game(), "Images/UI/button_undo.png"));
		}
		assertTrue(java.util.Arrays.equals(full, hair()));
	}

	@Test
	public void pauseOnTitleAfterRecreateKeepsHair() {
		startGame();
		shaveAcross(300);
		int[] shaved = hair();

		controller.pause().stop().destroy();
		start();
		// At 4200 ms the splash has already given way to the menu (StartTest sees it still at 3900
		// and gone by 4200), so this pause lands on the title.
		play(4200);
		controller.pause().resume();
		tapStart();
		assertTrue(java.util.Arrays.equals(shaved, hair()));
	}
}
