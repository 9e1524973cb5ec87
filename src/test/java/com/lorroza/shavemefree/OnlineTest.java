/*
 * Runs the game with wifi reported connected and ANDROID_ID set to "player-1", against a server
 * for the studio site on port 80. It checks that the market link and the strip check come from the
 * site, that events are posted, that an event queued while a post is held stays queued, that the
 * validator's answer is saved only once, and that events missed while offline go out after the
 * next start.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import studio.StudioServer;

/** The studio's stand-in serves on port 80; stubs/hosts points studio.example at it. */
public class OnlineTest extends GameTestBase {
	private StudioServer server;

	@Before
	public void wifi() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "player-1");
	}

	@After
	public void serverDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void serverUp() throws Exception {
		server = new StudioServer(80);
		server.start();
	}

	/**
	 * Polls up to 100 times 50 ms (5 s) for the expected count, then waits 200 ms more so any
	 * extra post would also be counted.
	 */
	private List<Map<String, String>> eventsAfterPost(int expected) throws InterruptedException {
		for (int i = 0; i < 100 && server.events().size() < expected; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		return server.events();
	}

	/**
	 * True when any live thread's stack has a frame in a class whose name contains name.
	 */
	private static boolean threadIn(String name) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().contains(name)) {
					return true;
				}
			}
		}
		return false;
	}

	private void learnMore() {
		tapNode(sprite(game(), "Images/UI/icon.menu.png"));
		play(600);
		ConfigLayer config = game().config;
		// Four right arrows from page 0 reach page 4, the page holding the ad button.
		for (int i = 0; i < 4; i++) {
			tapNode(sprite(config, "Images/Config/arrowRight.png"));
			play(400);
		}
		tapNode(sprite(config, "Images/UI/ad_btn.png"));
		play(100);
	}

	/** Taps the upgrade button beside Learn More: the market link it opens. */
	private String upgrade() {
		tapNode(sprite(game().config, "Images/Config/upgradeButton.png"));
		play(100);
		// getNextStartedActivity consumes the Intent, so each call reads only the next one.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void linksAndTheStripCheckComeFromTheSiteAndEventsArePosted() throws Exception {
		serverUp();
		startGame();
		assertEquals("http://studio.example/android/paid", GameLayer.marketUrl);
		assertTrue(prefs().getBoolean("hasCheckedStrips", false));
		assertFalse(prefs().getBoolean("hasUsedStrips", true));

		learnMore();
		// The Learn More Intent is taken here so upgrade reads its own.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://studio.example/android/learnmore", opened.getDataString());
		assertEquals("http://studio.example/android/paid", upgrade());
		List<Map<String, String>> events = eventsAfterPost(1);
		assertEquals(1, events.size());
		assertEquals("battleharvest", events.get(0).get("event_type"));
		assertEquals("player-1", events.get(0).get("uid"));
		controller.pause();
		// Every event was sent, so pause records none missed.
		assertEquals(0, prefs().getInt("missedEventsCount", -1));
	}

	/** The site holds its answer (its lock is taken) while an event is queued. */
	@Test
	public void anEventQueuedWhileAReportIsSentStaysQueuedAndTheSenderEnds() throws Exception {
		serverUp();
		startGame();
		// While this thread holds the server's lock, the post waits; the loop waits up to 10 s for
		// a thread inside StudioServer before queuing the late event.
		synchronized (server) {
			learnMore();
			for (int i = 0; i < 200 && !threadIn("StudioServer"); i++) {
				Thread.sleep(50);
			}
			ReportingHandler.sharedReportingHandler().queueEvent("late", "event");
		}
		// Only the first event arrives; the late one is still unsent when the game pauses, so 1 is
		// saved as missed.
		assertEquals(1, eventsAfterPost(1).size());
		controller.pause();
		assertEquals(1, prefs().getInt("missedEventsCount", 0));
		// Waits up to 2 s for the reporting thread to end.
		for (int i = 0; i < 40 && threadIn("ReportingHandler"); i++) {
			Thread.sleep(50);
		}
		assertFalse(threadIn("ReportingHandler"));
	}

	@Test
	public void theValidatorsAnswerIsSavedOnce() throws Exception {
		serverUp();
		// Posts a promo event for player-1 before the game starts, so the start-up check finds the
		// strips used.
		HttpURLConnection post = (HttpURLConnection) new URL("http://studio.example/android/shaveMeReport.php").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write("{\"0\":{\"uid\":\"player-1\",\"event_type\":\"promo\",\"event_value\":\"strips\"}}".getBytes("UTF-8"));
		}
		assertEquals(200, post.getResponseCode());
		startGame();
		assertTrue(prefs().getBoolean("hasUsedStrips", false));
		controller.pause().stop().destroy();

		// After the flag is reset, the second start leaves it false: the answer is not saved
		// again.
		prefs().edit().putBoolean("hasUsedStrips", false).commit();
		// Clears the statics again; the saved settings are kept.
		freshProcess();
		startGame();
		assertFalse(prefs().getBoolean("hasUsedStrips", true));
	}

	@Test
	public void withTheServerDownEventsWaitAndGoOutAfterTheNextStart() throws Exception {
		// With no server there is no market link from the site, and upgrade opens the built-in
		// market link.
		startGame();
		assertNull(GameLayer.marketUrl);
		learnMore();
		shadowOf(activity).getNextStartedActivity();
		assertEquals("http://market.android.com/details?id=com.example.shaveme", upgrade());
		// Gives the failing post time to end before the Activity is torn down.
		Thread.sleep(500);
		controller.pause().stop().destroy();
		assertEquals(1, prefs().getInt("missedEventsCount", 0));

		freshProcess();
		serverUp();
		startGame();
		learnMore();
		// The event missed earlier and the new Learn More event make 2; the first one posted
		// carries event_value "click".
		List<Map<String, String>> events = eventsAfterPost(2);
		assertEquals(2, events.size());
		assertEquals("click", events.get(0).get("event_value"));
	}
}
