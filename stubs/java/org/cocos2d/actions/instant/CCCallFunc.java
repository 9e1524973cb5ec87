// Stand-in for the cocos2d engine (not served by any registry): calls target.selector().
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

public class CCCallFunc extends CCInstantAction {
	private final Object callee;
	private final String selector;

	protected CCCallFunc(Object callee, String selector) {
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t) {
		// Failures are rethrown here; cocos2d-android's own CCCallFunc prints them and goes on.
		try {
			callee.getClass().getMethod(selector).invoke(callee);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(selector, e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(selector, e);
		}
	}
}
