// Stand-in for the cocos2d engine (not served by any registry): runs actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * No stop() here stops the child actions; cocos2d's CCSpawn stops every one.
 */
public class CCSpawn extends CCIntervalAction {
	private final CCAction[] actions;

	protected CCSpawn(CCAction[] actions) {
		super(0);
		this.actions = actions;
		for (CCAction action : actions) {
			duration = Math.max(duration, action.getDuration());
		}
	}

	public static CCSpawn actions(CCAction first, CCAction... rest) {
		return new CCSpawn(join(first, rest));
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (CCAction action : actions) {
			action.start(aTarget);
		}
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		for (CCAction action : actions) {
			if (!action.isDone()) {
				action.step(dt);
			}
		}
	}

	@Override
	public boolean isDone() {
		for (CCAction action : actions) {
			if (!action.isDone()) {
				return false;
			}
		}
		return true;
	}
}
