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

	@Test
	public void hairUndoSettingsAndStatsComeBack() throws Exception {
		startGame();
		int[] full = hair();
		shaveAcross(300);
		shaveAcross(600);
		int[] shaved = hair();
		GameConfig.setHairType(HairType.HAIR_RED);
		GameConfig.setVibrateEnabled(false);
		int hairsShaved = PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED);

		controller.pause().stop().destroy();
		freshProcessAfterDestroy();
		startGame();
		assertTrue(java.util.Arrays.equals(shaved, hair()));
		assertEquals(HairType.HAIR_RED, GameConfig.hairType);
		assertFalse(GameConfig.vibrateEnabled);
		assertEquals(hairsShaved, PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED));

		tapNode(sprite(game(), "Images/UI/button_undo.png"));
		tapNode(sprite(game(), "Images/UI/button_undo.png"));
		assertTrue(java.util.Arrays.equals(full, hair()));
	}
}
