/*
 * Holds shared helpers: device flags, a tablet check and formatting of counts and times.
 * screenSize is read from the director when the class loads, and init() then sets isTablet when
 * that width is at least 600.
 */
package com.lorroza.shavemefree;

import android.os.Environment;

import java.text.NumberFormat;
import java.util.Locale;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class Utils {
	// Members
	public static boolean supportsInAppBilling = false;
	public static boolean TITLE_INITIALIZED = true;

	/**
	 * US grouping, so 1234567 formats as "1,234,567" whatever the device locale.
	 */
	private static NumberFormat formatter = NumberFormat.getIntegerInstance(Locale.US);
	public static CGSize screenSize = CCDirector.sharedDirector().winSize();
	public static boolean isTablet;

	// Methods
	public static void init() { 
		if (screenSize.width >= 600) {
			isTablet = true;
		}
		else {
			isTablet = false;
		}
	}
	
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getIntPath(int index) {
		// Pads to two digits: 7 gives "07", 12 gives "12".
		return (index < 10) ? "0" + index : "" + index;
	}

	public static String makeNumberString(int number) {
		return formatter.format(number);
	}

	/**
	 * Turns seconds into H:MM:SS: 3725 gives 5 seconds, 2 minutes and 1 hour, so "01:02:05"; 10 or
	 * more hours use digit grouping, such as "12,345".
	 */
	public static String makeTimeString(int time) {
		int seconds = time%60;
		time /= 60;
		int minutes = time%60;
		int hours = time/60;
		return ((hours < 10)?getIntPath(hours):makeNumberString(hours)) + ":" + getIntPath(minutes) + ":" + getIntPath(seconds);
	}
}
