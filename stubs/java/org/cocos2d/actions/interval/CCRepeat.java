// Stand-in for the cocos2d engine (not served by any registry): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * No stop() here reaches the inner action; cocos2d's CCRepeat stops it too.
 */
public class CCRepeat extends CCIntervalAction {
	private final CCIntervalAction inner;
	private final int times;
	private int done;

	protected CCRepeat(CCIntervalAction inner, int times) {
		super(inner.getDuration() * times);
		this.inner = inner;
		this.times = times;
	}

	public static CCRepeat action(CCIntervalAction inner, int times) {
		return new CCRepeat(inner, times);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		done = 0;
		inner.start(aTarget);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (done < times) {
			inner.step(dt);
			if (!inner.isDone()) {
				return;
			}
			dt = inner.overshoot();
			if (++done < times) {
				inner.start(target);
			}
		}
	}

	@Override
	public boolean isDone() {
		return done >= times;
	}
}
