// Stand-in for the cocos2d engine (not served by any registry): the root node of a scene.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCScene extends CCNode {
	protected CCScene() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
		CGSize size = CCDirector.sharedDirector().winSize();
		contentSize_ = CGSize.make(size.width, size.height);
	}

	public static CCScene node() {
		return new CCScene();
	}
}
