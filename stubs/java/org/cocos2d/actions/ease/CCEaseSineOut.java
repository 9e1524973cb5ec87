// Stand-in for the cocos2d engine (not served by any registry): eases an action's end.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseSineOut extends CCIntervalAction {
	private final CCIntervalAction inner;

	protected CCEaseSineOut(CCIntervalAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	public static CCEaseSineOut action(CCIntervalAction inner) {
		return new CCEaseSineOut(inner);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		inner.start(aTarget);
	}

	@Override
	public void update(float t) {
		inner.update((float) Math.sin(t * Math.PI / 2));
	}
}
