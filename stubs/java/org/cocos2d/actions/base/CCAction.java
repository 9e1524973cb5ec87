// Stand-in for the cocos2d engine (not served by any registry): an action changes its target over
// its duration, one frame step at a time, driven by the director.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected float duration;
	protected float elapsed;
	private boolean stepped;

	public void start(CCNode aTarget) {
		target = aTarget;
		elapsed = 0;
		stepped = false;
	}

	public void step(float dt) {
		elapsed += dt;
		stepped = true;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	/** t runs from 0 to 1 over the duration. */
	public void update(float t) {
	}

	public boolean isDone() {
		return stepped && elapsed >= duration;
	}

	/** Time stepped past the end, handed on to the next action of a sequence. */
	public float overshoot() {
		return Math.max(0, elapsed - duration);
	}

	public void stop() {
	}

	public float getDuration() {
		return duration;
	}
}
