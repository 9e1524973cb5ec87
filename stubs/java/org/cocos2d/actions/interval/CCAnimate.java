// Stand-in for the cocos2d engine (not served by any registry): steps a sprite's texture rect
// through an animation's frames.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final ArrayList<CCSpriteFrame> frames;

	protected CCAnimate(CCAnimation animation) {
		super(animation.frames().size() * animation.getDelay());
		frames = animation.frames();
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	@Override
	public void update(float t) {
		int index = Math.min(frames.size() - 1, (int) (t * frames.size()));
		((CCSprite) target).setDisplayFrame(frames.get(index));
	}
}
