// Stand-in for the cocos2d engine (not served by any registry): a menu item showing a normal,
// selected or disabled image; activating it calls target.selector(item).
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;

public class CCMenuItemSprite extends CCNode implements CCRGBAProtocol {
	protected CCSprite normalImage_, selectedImage_, disabledImage_;
	protected boolean isEnabled_ = true;
	protected boolean isSelected_;
	private final Object target;
	private final String selector;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
		normalImage_ = normal;
		selectedImage_ = selected;
		disabledImage_ = disabled;
		this.target = target;
		this.selector = selector;
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
		contentSize_ = normal.getContentSize();
		for (CCSprite image : new CCSprite[] { normal, selected, disabled }) {
			if (image != null && image.getParent() != this) {
				image.setAnchorPoint(CGPoint.zero());
				image.setPosition(CGPoint.zero());
				addChild(image);
			}
		}
		updateImages();
	}

	private void updateImages() {
		CCSprite shown = normalImage_;
		if (!isEnabled_ && disabledImage_ != null) {
			shown = disabledImage_;
		} else if (isSelected_ && selectedImage_ != null) {
			shown = selectedImage_;
		}
		for (CCSprite image : new CCSprite[] { normalImage_, selectedImage_, disabledImage_ }) {
			if (image != null) {
				image.setVisible(false);
			}
		}
		shown.setVisible(true);
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
		updateImages();
	}

	public boolean isEnabled() {
		return isEnabled_;
	}

	public void selected() {
		isSelected_ = true;
		updateImages();
	}

	public void unselected() {
		isSelected_ = false;
		updateImages();
	}

	public void activate() {
		if (isEnabled_) {
			try {
				target.getClass().getMethod(selector, Object.class).invoke(target, this);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(selector, e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(selector, e);
			}
		}
	}

	public void setOpacity(int opacity) {
		for (CCSprite image : new CCSprite[] { normalImage_, selectedImage_, disabledImage_ }) {
			if (image != null) {
				image.setOpacity(opacity);
			}
		}
	}

	public int getOpacity() {
		return normalImage_.getOpacity();
	}
}
