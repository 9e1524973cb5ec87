// Stand-in for the cocos2d engine (not served by any registry): fades its target out.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCFadeTo {
	protected CCFadeOut(float duration) {
		super(duration, 0);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}
}
