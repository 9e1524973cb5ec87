// Stand-in for the cocos2d engine (not served by any registry): a menu item made of sprites.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	protected CCMenuItemImage(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector) {
		super(normal, selected, disabled, target, selector);
	}

	public static CCMenuItemImage item(CCSprite normal, CCSprite selected, CCNode target, String selector) {
		return new CCMenuItemImage(normal, selected, null, target, selector);
	}
}
