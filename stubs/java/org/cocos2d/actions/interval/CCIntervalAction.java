// Stand-in for the cocos2d engine (not served by any registry): an action with a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public abstract class CCIntervalAction extends CCAction {
	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}
}
