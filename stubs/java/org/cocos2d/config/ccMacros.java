// Stand-in for the cocos2d engine (not served by any registry): logging macro.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
	public static void CCLOGINFO(String tag, String msg) {
		Log.i(tag, msg);
	}
}
