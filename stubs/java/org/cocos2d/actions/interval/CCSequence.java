// Stand-in for the cocos2d engine (not served by any registry): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCAction[] actions;
	private int current;
	private boolean started;

	protected CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
		for (CCAction action : actions) {
			duration += action.getDuration();
		}
	}

	public static CCSequence actions(CCAction first, CCAction... rest) {
		return new CCSequence(join(first, rest));
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		started = false;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (current < actions.length) {
			if (!started) {
				actions[current].start(target);
				started = true;
			}
			actions[current].step(dt);
			if (!actions[current].isDone()) {
				return;
			}
			dt = actions[current].overshoot();
			current++;
			started = false;
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void stop() {
		if (started && current < actions.length) {
			actions[current].stop();
		}
	}
}
