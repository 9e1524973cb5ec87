/*
 * Plays the game's sound effects through one SoundPool and pans located sounds left or right from
 * the device's orientation. All state is static: init() must run first, because it builds the pool
 * and per-sound maps, loads every sample and creates the one instance that serves as the
 * accelerometer listener. Every playSound overload ends in the four-argument version, which limits
 * how often each sound repeats and records the stream ID of looping sounds so that stopSound,
 * pauseSound and resumeSound can act on them later. The listener is registered by resumeAllSounds
 * and removed by pauseAllSounds, and onSensorChanged updates deviceOrientation, which the
 * location-based playSound reads.
 */
package com.lorroza.shavemefree;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class SoundManager implements SensorEventListener {
	/**
	 * The only instance, used solely as the accelerometer listener; the constructor throws if it
	 * is already set.
	 */
	private static SoundManager mSoundManager;

	/**
	 * Created in init() with room for at most three streams playing at once on the music stream.
	 */
	private static SoundPool mSoundPool;
	private static AudioManager  mAudioManager;

	/**
	 * Sound ID to SoundPool sample ID; an ID is present only if its file loaded.
	 */
	private static HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Sound ID to the stream ID of its running looping playback; only sounds loaded with loop -1
	 * are stored, and a later play of the same sound replaces the entry.
	 */
	private static HashMap<Integer, Integer> mSoundPoolLoopingMap;
	/**
	 * Minimum milliseconds between two plays of a sound, taken from its file size in loadSound.
	 */
	private static HashMap<Integer, Long> mSoundDelayMap;
	/**
	 * Time in milliseconds of the last accepted play of each sound, starting at 0.
	 */
	private static HashMap<Integer, Long> mSoundTimerMap;
	/**
	 * Loop count handed to SoundPool.play: 0 plays once, -1 loops until stopped.
	 */
	private static HashMap<Integer, Integer> mSoundLoopMap;
	private static HashMap<Integer, Integer> mSoundPriorityMap;

	private static SensorManager mSensorManager;
	private static Sensor mAccelerometer;
	/**
	 * One of 0, 90, 180 or 270 after onSensorChanged has run; starts at 0 in init().
	 */
	private static int deviceOrientation;
	/**
	 * Time of the last orientation sample handled, used to drop events that arrive within 50 ms.
	 */
	private long lastUpdate;

	public static final int SFX_TAP = 0;
	public static final int SFX_SHAVE_SKIN = 1;
	public static final int SFX_SHAVE_CUT = 2;
	public static final int SFX_HAIR_GROW = 3;
	public static final int SFX_TWEEZER = 4;
	public static final int SFX_TOILET_PAPER = 5;
	public static final int SFX_TONIC = 6;
	public static final int SFX_SIZZLE = 7;
	public static final int SFX_HAIR_STUBBLE = 8;
	public static final int SFX_HAIR_SHORT = 9;
	public static final int SFX_HAIR_MEDIUM = 10;
	public static final int SFX_HAIR_LONG = 11;
	public static final int SFX_HAIR_CREAM = 12;
	public static final int SFX_ELECTRIC_STUBBLE = 13;
	public static final int SFX_ELECTRIC_SHORT = 14;
	public static final int SFX_ELECTRIC_MEDIUM = 15;
	public static final int SFX_ELECTRIC_LONG = 16;
	public static final int SFX_SHAVING_CREAM_LOOP = 17;
	public static final int SFX_ELECTRIC_LOOP = 18;
	public static final int SFX_MALE_SCREAM01 = 19;
	public static final int SFX_MALE_SCREAM02 = 20;
	public static final int SFX_MALE_SCREAM03 = 21;
	public static final int SFX_MALE_SCREAM04 = 22;
	public static final int SFX_MALE_SCREAM05 = 23;
	public static final int SFX_MALE_SCREAM06 = 24;
	public static final int SFX_MALE_SCREAM07 = 25;
	public static final int SFX_MALE_SCREAM08 = 26;
	public static final int SFX_MALE_SCREAM09 = 27;
	public static final int SFX_MALE_SCREAM10 = 28;
	public static final int SFX_MALE_SCREAM11 = 29;
	public static final int SFX_MALE_SCREAM12 = 30;

	/**
	 * Number of male scream IDs, from SFX_MALE_SCREAM01 (19) through SFX_MALE_SCREAM12 (30).
	 */
	public static final int SFX_MALE_SCREAM_NUM = 12;

	public static final int SFX_FEMALE_SCREAM01 = 32;
	public static final int SFX_FEMALE_SCREAM02 = 33;
	public static final int SFX_FEMALE_SCREAM03 = 34;
	public static final int SFX_FEMALE_SCREAM04 = 35;
	public static final int SFX_FEMALE_SCREAM05 = 36;
	public static final int SFX_FEMALE_SCREAM06 = 37;

	public static final int SFX_FEMALE_SCREAM_NUM = 6;

	public static final int SFX_WAX = 38;
	public static final int SFX_STRIP = 39;


	/**
	 * Throws once the shared instance exists, so init() is the only place that creates it.
	 */
	public SoundManager() {
		if (mSoundManager != null) {
			throw new Error ("Already initialized SoundManager");
		}
	}

	/**
	 * Calling this again rebuilds the pool and all maps and reloads every file, but keeps the
	 * listener instance made the first time.
	 */
	public static void init() {
		deviceOrientation = 0;
		mSensorManager = (SensorManager) CCDirector.theApp.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolLoopingMap = new HashMap<Integer, Integer>();
		mSoundDelayMap = new HashMap<Integer, Long>();
		mSoundTimerMap = new HashMap<Integer, Long>();
		mSoundLoopMap = new HashMap<Integer, Integer>();
		mSoundPriorityMap = new HashMap<Integer, Integer>();

		mAudioManager = (AudioManager)CCDirector.theApp.getSystemService(Context.AUDIO_SERVICE);

		loadSound(SFX_TAP, "tap.ogg", 0, 1);
		loadSound(SFX_SHAVE_SKIN, "shave-skin.ogg", 0, 0);
		loadSound(SFX_SHAVE_CUT, "skin-cut.ogg", 0, 0);
		loadSound(SFX_HAIR_GROW, "hair-grow.ogg", 0, 0);		
		loadSound(SFX_TWEEZER, "tweezer_pluck.ogg", 0, 0);
		loadSound(SFX_TOILET_PAPER, "toiletpaper_stick.ogg", 0, 0);
		loadSound(SFX_TONIC, "rogaine_droplet.ogg", 0, 0);
		loadSound(SFX_SIZZLE, "sizzle_skin.ogg", 0, 0);
		loadSound(SFX_HAIR_STUBBLE, "hair_stubble.ogg", 0, 0);
		loadSound(SFX_HAIR_SHORT, "hair_short.ogg", 0, 0);
		loadSound(SFX_HAIR_MEDIUM, "hair_medium.ogg", 0, 0);
		loadSound(SFX_HAIR_LONG, "hair_long.ogg", 0, 0);
		loadSound(SFX_HAIR_CREAM, "long_w_cream.ogg", 0, 0);
		loadSound(SFX_ELECTRIC_STUBBLE, "electric_razor_stubble.ogg", 0, 0);
		loadSound(SFX_ELECTRIC_SHORT, "electric_razor_short.ogg", 0, 0);
		loadSound(SFX_ELECTRIC_MEDIUM, "electric_razor_medium.ogg", 0, 0);
		loadSound(SFX_ELECTRIC_LONG, "electric_razor_long.ogg", 0, 0);
		// The two razor loops play until stopped and get priority 2, above the tap (1) and the
		// other sounds (0).
		loadSound(SFX_SHAVING_CREAM_LOOP, "shavingcream_loop.ogg", -1, 2);
		loadSound(SFX_ELECTRIC_LOOP, "electric_razor_loop.ogg", -1, 2);
		loadSound(SFX_MALE_SCREAM01, "scream_male01.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM02, "scream_male02.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM03, "scream_male03.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM04, "scream_male04.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM05, "scream_male05.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM06, "scream_male06.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM07, "scream_male07.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM08, "scream_male08.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM09, "scream_male09.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM10, "scream_male10.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM11, "scream_male11.ogg", 0, 0);
		loadSound(SFX_MALE_SCREAM12, "scream_male12.ogg", 0, 0);

		loadSound(SFX_WAX, "wax.ogg", 0, 0);
		loadSound(SFX_STRIP, "strip.ogg", 0, 0);

		if (mSoundManager == null) {
			mSoundManager = new SoundManager();
		}
	}

	/**
	 * If the asset cannot be opened, the stack trace is printed and the ID is put in none of the
	 * maps, so later plays of it find no timer entry to unbox.
	 */
	private static void loadSound(int index, String fileName, int loop, int priority) {
		try {
			AssetFileDescriptor afd = CCDirector.theApp.getAssets().openFd("Sounds/" + fileName);
			mSoundPoolMap.put(index, mSoundPool.load(afd, 0));
			mSoundTimerMap.put(index, (long) 0);
			// File length in bytes divided by 50 is used as a delay in ms: a 10,000-byte file may
			// replay only after 200 ms.
			mSoundDelayMap.put(index, afd.getLength() / 50);
			mSoundLoopMap.put(index, loop);
			mSoundPriorityMap.put(index, priority);
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//plays a sound that doesn't have a defined location
	public static void playSound(int index) {
		// Volume is the music stream's current level as a fraction of its maximum, for example 9
		// of 15 gives 0.6 on both channels; rate variance 0 plays at normal speed.
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume /= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		playSound(index, streamVolume, streamVolume, 0);
		return;
	}

	/**
	 * Pan is the touch position as a fraction of the screen axis that matches deviceOrientation.
	 * In portrait on a 480-wide screen, x = 120 gives pan 0.25, so the left volume is 0.25 and the
	 * right 0.75, both then scaled by the stream volume.
	 */
	public static void playSound(int index, CGPoint location, float rateVar) {
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume /= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		WindowManager wm = (WindowManager) CCDirector.theApp.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay(); 
		
		float pan = 1.0f;
		switch (deviceOrientation) {
		case 0:
			pan = location.x/display.getWidth();
			break;
		case 90:
			pan = (display.getHeight() - location.y)/display.getHeight();
			break;
		case 180:
			pan = (display.getWidth() - location.x)/display.getWidth();
			break;
		case 270:
			pan = location.y/display.getHeight();
			break;
		}

		float leftVolume, rightVolume;

		// A pan at or below zero sends everything right; a pan above one is clamped so everything
		// goes left.
		if (pan <= 0.0f) {
			rightVolume = 1.0f;
			leftVolume = 0.0f;
		}
		else {
			if (pan > 1.0f) {
				pan = 1.0f;
			}
			rightVolume = 1 - pan;
			leftVolume = pan;
		}

		leftVolume *= streamVolume;
		rightVolume *= streamVolume;
		playSound(index, leftVolume, rightVolume, rateVar);
		return;
	}

	/**
	 * A play is accepted only when more than the sound's delay has passed since its last accepted
	 * play; otherwise the call does nothing. The index must be one that loadSound stored, since
	 * both time lookups are unboxed.
	 */
	public static void playSound(int index, float leftVolume, float rightVolume, float rateVar) {
		long curTime = System.currentTimeMillis();
		if (curTime - mSoundTimerMap.get(index) > mSoundDelayMap.get(index)) {
			mSoundTimerMap.put(index, curTime);
			boolean shouldAddToMap = false;
			if (mSoundPoolMap.containsKey(index)) {
				if (mSoundLoopMap.get(index) == -1) {
					shouldAddToMap = true;
				}
				// Rate is 1 plus a uniform offset in [-rateVar, rateVar); with rateVar 0.1 it
				// falls in [0.9, 1.1).
				float rate = (float) ((-rateVar) + (Math.random() * (2*rateVar)) + 1);
				int poolIndex = mSoundPool.play(mSoundPoolMap.get(index), leftVolume, rightVolume, mSoundPriorityMap.get(index), mSoundLoopMap.get(index), rate);
				if (shouldAddToMap) { 
					mSoundPoolLoopingMap.put(index, poolIndex);
				}
			}
		}
	}

	/**
	 * Only looping sounds are tracked, so a one-shot sound cannot be stopped here.
	 */
	public static void stopSound(int index) {
		if (mSoundPoolLoopingMap.containsKey(index)) {
			mSoundPool.stop(mSoundPoolLoopingMap.get(index));
			mSoundPoolLoopingMap.remove(index);
		}
		return;
	}

	public static void stopAllSounds() {
		for (int curr : mSoundPoolLoopingMap.keySet()) {
			mSoundPool.stop(mSoundPoolLoopingMap.get(curr));
		}
		mSoundPoolLoopingMap.clear();
		return;
	}

	/**
	 * The pool cannot play again afterwards unless init() builds a new one.
	 */
	public static void release() {
		mSoundPool.release();
	}

	public static void pauseSound(int index) {
		if (mSoundPoolLoopingMap.containsKey(index)) {
			mSoundPool.pause(mSoundPoolLoopingMap.get(index));
		}
	}

	/**
	 * Also stops orientation updates, so panning keeps the last orientation until resumeAllSounds.
	 */
	public static void pauseAllSounds() {
		for (int curr : mSoundPoolLoopingMap.keySet()) {
			mSoundPool.pause(mSoundPoolLoopingMap.get(curr));
		}
		mSensorManager.unregisterListener(mSoundManager);
	}

	public static void resumeSound(int index) {
		if (mSoundPoolLoopingMap.containsKey(index)) {
			mSoundPool.resume(mSoundPoolLoopingMap.get(index));
		}
	}

	/**
	 * Only re-registers the accelerometer listener; streams paused by pauseAllSounds resume only
	 * through resumeSound.
	 */
	public static void resumeAllSounds() {
		mSensorManager.registerListener(mSoundManager, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		return;		
	}

	public void onSensorChanged(SensorEvent event) {
		int orientation = 0; // default is portrait
		int portrait = 0;
		int upsideDown = 180;
		int landscape = 90;
		int seascape = 270;

		long curTime = System.currentTimeMillis();
		// lastUpdate starts at 0, so the first event is always handled.
		if ((curTime - lastUpdate) > 50) {
			lastUpdate = curTime;
			// get rotation data from sensor event
			float accelX = event.values[0];
			float accelY = event.values[1];
			float accelZ = event.values[2];


			// check for "flat" position first:
			if (((accelX*accelX) + (accelY*accelY))*4 < (accelZ*accelZ)) {
				// flat position, don't even use the angle of rotation
			} else { 
				// not a flat position, figure out position by angle 

				final float OneEightyOverPi = 57.29577957f;
				float angle = (float)Math.atan2(-accelY,accelX) * OneEightyOverPi;
				// Works out to 90 plus the rounded angle: held upright, x near 0 and y near 9.8
				// give an angle of -90 and so 0 (portrait), while x near 9.8 and y near 0 give 90
				// (landscape).
				orientation = 180 - (90 - Math.round(angle));

				// normalize to 0 - 359 range
				while(orientation >= 360) {
					orientation -= 360;
				} 
				while(orientation < 0) {
					orientation += 360;
				}
			}

			// snap to one of four orientations
			if (orientation > 180-45 && orientation < 180+45) {
				orientation = upsideDown;
			} else if (orientation > 90-45 && orientation <= 90+45) {
				orientation = landscape;
			} else if (orientation >= 270-45 && orientation < 270+45) {
				orientation = seascape;
			} else {
				orientation = portrait;
				// Default case
			}
			if (deviceOrientation != orientation) {
				deviceOrientation = orientation;
			}
		}
	}
}
