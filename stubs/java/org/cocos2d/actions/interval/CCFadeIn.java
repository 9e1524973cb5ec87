// Stand-in for the cocos2d engine (not served by any registry): fades its target in to full opacity.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCFadeTo {
	protected CCFadeIn(float duration) {
		super(duration, 255);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}
}
