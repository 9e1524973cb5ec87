// Stand-in for the cocos2d engine (not served by any registry): a layer of menu items placed
// relative to it. An enabled, visible item under a touch's start keeps that touch: selected() on
// down, then unselected() and the item's selector on an up inside it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItemSprite selectedItem;

	/**
	 * The menu stays at the origin here; cocos2d centres a new menu on the screen.
	 */
	protected CCMenu(CCMenuItemSprite... items) {
		isTouchEnabled_ = true;
		for (CCMenuItemSprite item : items) {
			addChild(item);
		}
	}

	public static CCMenu menu(CCMenuItemSprite... items) {
		return new CCMenu(items);
	}

	public void alignItemsHorizontally() {
		final float padding = 5;
		List<CCNode> items = getChildren();
		float width = -padding;
		for (CCNode item : items) {
			width += item.getContentSize().width * item.getScaleX() + padding;
		}
		float x = -width / 2;
		for (CCNode item : items) {
			float w = item.getContentSize().width * item.getScaleX();
			item.setPosition(CGPoint.ccp(x + w / 2, 0));
			x += w + padding;
		}
	}

	private CCMenuItemSprite itemAt(MotionEvent event) {
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		List<CCNode> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			CCNode node = items.get(i);
			if (node instanceof CCMenuItemSprite && node.getVisible() && ((CCMenuItemSprite) node).isEnabled()) {
				CGPoint local = node.convertToNodeSpace(touch);
				CGRect bounds = CGRect.make(CGPoint.zero(), node.getContentSize());
				if (CGRect.containsPoint(bounds, local)) {
					return (CCMenuItemSprite) node;
				}
			}
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemAt(event);
		if (selectedItem != null) {
			selectedItem.selected();
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// A move never changes the selection here; in cocos2d it re-selects whichever item the
		// touch is now over.
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItemSprite item = selectedItem;
		selectedItem = null;
		if (item != null) {
			boolean inside = itemAt(event) == item;
			item.unselected();
			if (inside) {
				item.activate();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (selectedItem != null) {
			selectedItem.unselected();
			selectedItem = null;
			return true;
		}
		return false;
	}
}
