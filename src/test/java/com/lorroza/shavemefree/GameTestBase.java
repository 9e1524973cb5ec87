package com.lorroza.shavemefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts GameActivity as the program does and plays it with real input: touches on the engine's
 * view, time played forward on the main looper. The game keeps singletons in statics, which live
 * on between tests in one Robolectric sandbox, so each test begins from a fresh process's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void freshProcess() throws IllegalAccessException {
		GameLayer.shutDown();
		for (Class<?> c : new Class<?>[] { ShaveKitLayer.class, ConfigLayer.class, StatLayer.class, PlayerData.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		GameLayer.marketUrl = null;
		GameLayer.learnMoreUrl = null;
		ReportingHandler.shutdownReportingHandler();
		CCAnimationCache.purgeSharedAnimationCache();
	}

	@After
	public void finish() {
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	protected void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Robolectric keeps the Activity's current focus apart from the window's.
		shadowOf(activity).setCurrentFocus(view());
	}

	/** Starts, waits out the splash and taps Start. */
	protected void startGame() {
		start();
		play(4200);
		tapStart();
	}

	protected void tapStart() {
		tapNode(find(MenuItemMeta.class, CCDirector.sharedDirector().getRunningScene()).get(0));
		play(100);
	}

	protected void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected View view() {
		return CCDirector.sharedDirector().getOpenGLView();
	}

	private void touch(int action, CGPoint p, long downTime) {
		float y = CCDirector.sharedDirector().winSize().height - p.y;
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p.x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A drag through scene points (y up), a frame between moves. */
	protected void drag(CGPoint... points) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, points[0], down);
		for (int i = 1; i < points.length; i++) {
			play(20);
			touch(MotionEvent.ACTION_MOVE, points[i], down);
		}
		play(20);
		touch(MotionEvent.ACTION_UP, points[points.length - 1], down);
		play(20);
	}

	protected void doubleTap(CGPoint p) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, p, down);
		play(50);
		touch(MotionEvent.ACTION_UP, p, down);
		play(100);
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, p, down);
		play(50);
		touch(MotionEvent.ACTION_UP, p, down);
		play(400);
	}

	/** The game's saved settings, as SaveDataHandler keeps them. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", Context.MODE_PRIVATE);
	}

	protected static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	protected void tap(CGPoint p) {
		drag(p);
	}

	protected CGPoint centre(CCNode node) {
		return node.convertToWorldSpace(CGPoint.ccp(node.getContentSize().width / 2, node.getContentSize().height / 2));
	}

	protected void tapNode(CCNode node) {
		tap(centre(node));
	}

	protected GameLayer game() {
		return GameLayer.safeGame();
	}

	/** A drag across the middle of the screen, left to right. */
	protected void shaveAcross(float y) {
		float w = CCDirector.sharedDirector().winSize().width;
		CGPoint[] points = new CGPoint[12];
		for (int i = 0; i < points.length; i++) {
			points[i] = CGPoint.ccp(w * (i + 1) / 14, y);
		}
		drag(points);
	}

	protected void shaveAcross() {
		shaveAcross(CCDirector.sharedDirector().winSize().height / 2);
	}

	protected int count(int state) {
		int n = 0;
		for (HairSpot spot : game().hairSpots) {
			if (spot.state == state) {
				n++;
			}
		}
		return n;
	}

	/** Hard shakes as the accelerometer reports them, 60 ms apart in real time (the game's clock). */
	protected void shake() throws InterruptedException {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < 6; i++) {
			float g = i % 2 == 0 ? 15 : -15;
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { g, g, g }).build());
			play(20);
			Thread.sleep(60);
		}
		play(100);
	}

	/** The visible sprite showing an image, anywhere under root. */
	protected static CCSprite sprite(CCNode root, String image) {
		for (CCSprite sprite : find(CCSprite.class, root)) {
			if (sprite.getTexture().toString().equals(image) && sprite.getVisible()) {
				return sprite;
			}
		}
		throw new AssertionError("no " + image);
	}

	/** What the running scene shows: one line a visible node, with its texture or text. */
	protected static String describe(CCNode node, String indent) {
		if (!node.getVisible()) {
			return "";
		}
		String line = indent + node.getClass().getSimpleName() + " at " + node.getPosition();
		if (node instanceof CCSprite) {
			line += " " + ((CCSprite) node).getTexture() + " " + ((CCSprite) node).getTextureRect();
		} else if (node instanceof CCLabel) {
			line += " \"" + ((CCLabel) node).getString() + "\"";
		}
		StringBuilder text = new StringBuilder(line).append('\n');
		for (CCNode child : node.getChildren()) {
			text.append(describe(child, indent + "  "));
		}
		return text.toString();
	}

	@SuppressWarnings("unchecked")
	protected static <T> List<T> find(Class<T> type, CCNode root) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add((T) root);
		}
		for (CCNode child : root.getChildren()) {
			found.addAll(find(type, child));
		}
		return found;
	}
}
