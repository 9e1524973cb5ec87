/*
 * Follows start-up from splash to menu to game. It also checks that the sound manager is
 * registered as a sensor listener only while the activity is running, and that an HD phone
 * configuration can shave. layer reads the first child of the running scene, which each test
 * treats as the current screen.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends GameTestBase {
	private CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	@Test
	public void splashThenMenuThenGame() {
		start();
		assertTrue(layer() instanceof SplashLayer);
		CCSprite splash = find(CCSprite.class, layer()).get(0);
		assertEquals("Images/Splash/android320x480.png", splash.getTexture().toString());
		// The splash is still up at 3900 ms and replaced by 4200 ms, which pins the switch into
		// that 300 ms window.
		play(3900);
		assertTrue(layer() instanceof SplashLayer);
		play(300);
		assertTrue(layer() instanceof MenuLayer);
		// Prints the scene tree to the test output for reading; nothing is asserted on it.
		System.out.println("After the splash the running scene shows:\n" + describe(CCDirector.sharedDirector().getRunningScene(), "  "));

		// The first menu item starts the game, and 100 ms later the game layer is the running
		// scene's layer.
		tapNode(find(MenuItemMeta.class, layer()).get(0));
		play(100);
		GameLayer game = GameLayer.safeGame();
		assertTrue(layer() == game);
		for (HairSpot spot : game.hairSpots) {
			assertEquals(HairSpot.STATE_LONG, spot.state);
		}
		assertTrue(game.touchHelp.getVisible());
	}

	private boolean soundsListen() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager shadow lists the registered listeners, so finding a
		// SoundManager among them shows the sounds are listening.
		for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
			if (listener instanceof SoundManager) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void soundsPauseAndResumeWithTheApp() {
		start();
		assertTrue(soundsListen());
		// The listener must be removed on pause and registered again on resume.
		controller.pause();
		assertFalse(soundsListen());
		controller.resume();
		assertTrue(soundsListen());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void anHdPhoneStartsAndPlays() {
		startGame();
		assertTrue(GameConfig.isHD);
		assertFalse(GameConfig.isTablet);
		// The lookup result is not used; only the lookup itself matters here.
		sprite(game(), "Images/UI/touchtoShave.png");
		shaveAcross();
		assertTrue(count(HairSpot.STATE_LONG) < game().hairSpots.length);
	}
}
