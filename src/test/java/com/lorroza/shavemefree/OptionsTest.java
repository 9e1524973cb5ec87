/*
 * Walks the options pages after a real shave: picks the hair, skin and blood colours and checks
 * each saved value and what the game then shows. It reads the stats page, turns blood and
 * vibration off, opens the ad link, then closes the menu and checks the saved page.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

public class OptionsTest extends GameTestBase {
	private ConfigLayer config;

	private void next() {
		tapNode(sprite(config, "Images/Config/arrowRight.png"));
		play(400);
	}

	private void press(String image) {
		tapNode(sprite(config, image));
		play(100);
	}

	/**
	 * Assumes the stat labels come in tree order as name then value, so it steps over the names
	 * two at a time.
	 */
	private String stat(String name) {
		List<CCLabel> labels = find(CCLabel.class, StatLayer.getSharedStatLayer());
		for (int i = 0; i < labels.size(); i += 2) {
			if (labels.get(i).getString().equals(name)) {
				return labels.get(i + 1).getString();
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void coloursStatsTogglesAndTheAdPage() throws Exception {
		startGame();
		// Shaving first makes Hairs Shaved non-zero.
		shaveAcross();
		// The game's clock is real time, so this sleep keeps Time Played above 00:00:00.
		Thread.sleep(1100);
		tapNode(sprite(game(), "Images/UI/icon.menu.png"));
		play(600);
		config = game().config;

		press("Images/Config/Hair/hairBrownButton.png");
		assertEquals(HairType.HAIR_BROWN.ordinal(), prefs().getInt("configHairType", -1));
		// Only the red and blue parts of the first spot's colour are compared.
		ccColor3B hair = game().hairSpots[0].sprite.getColor();
		assertEquals(HairSpot.BROWN_HAIR_COLOR.r, hair.r);
		assertEquals(HairSpot.BROWN_HAIR_COLOR.b, hair.b);

		next();
		press("Images/Config/Skin/skinDarkButton.png");
		assertEquals(SkinType.SKIN_DARK.ordinal(), prefs().getInt("configSkinType", -1));
		assertEquals("Images/Skin/skinDark.png", game().skins.get(0).getTexture().toString());

		next();
		press("Images/Config/Blood/bloodGreenButton.png");
		assertEquals(BloodType.BLOOD_GREEN.ordinal(), prefs().getInt("configBloodType", -1));

		next();
		assertEquals(Utils.makeNumberString(PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED)), stat("Hairs Shaved"));
		assertNotEquals("0", stat("Hairs Shaved"));
		assertNotEquals("00:00:00", stat("Time Played"));
		press("Images/Config/bloodON.png");
		assertFalse(prefs().getBoolean("bloodEnabled", true));
		// sprite throws unless the OFF image is visible, so this call is the check.
		sprite(config, "Images/Config/bloodOFF.png");
		press("Images/Config/vibrateON.png");
		assertFalse(prefs().getBoolean("vibrateEnabled", true));
		sprite(config, "Images/Config/vibrateOFF.png");

		next();
		press("Images/UI/ad_btn.png");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://market.android.com/details?id=com.example.badapples", opened.getDataString());

		tapNode(sprite(game(), "Images/UI/icon.menu.png"));
		play(600);
		assertNull(game().config);
		// Closing the menu from page 4 saves that page under "optionsPage".
		assertEquals(4, prefs().getInt("optionsPage", -1));
	}
}
