// Stand-in for the cocos2d engine (not served by any registry): an action with a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public abstract class CCIntervalAction extends CCAction {
	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	/** first and rest as one array, for the factories that take a list of actions. */
	protected static CCAction[] join(CCAction first, CCAction[] rest) {
		CCAction[] all = new CCAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}
}
