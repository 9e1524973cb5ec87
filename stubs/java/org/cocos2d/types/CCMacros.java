// Stand-in for the cocos2d engine (not served by any registry): angle conversions.
package org.cocos2d.types;

public class CCMacros {
	public static float CC_DEGREES_TO_RADIANS(float degrees) {
		return (float) (degrees * Math.PI / 180.0);
	}

	public static float CC_RADIANS_TO_DEGREES(float radians) {
		return (float) (radians * 180.0 / Math.PI);
	}
}
