// Stand-in for the cocos2d engine (not served by any registry): fades its target's opacity to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeTo extends CCIntervalAction {
	private final int opacity;
	private int from;

	protected CCFadeTo(float duration, int opacity) {
		super(duration);
		this.opacity = opacity;
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = ((CCRGBAProtocol) aTarget).getOpacity();
	}

	@Override
	public void update(float t) {
		((CCRGBAProtocol) target).setOpacity(Math.round(from + (opacity - from) * t));
	}
}
