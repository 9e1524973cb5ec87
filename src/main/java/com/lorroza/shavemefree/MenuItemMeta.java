package com.lorroza.shavemefree;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

// metadata for a menu Item
public class MenuItemMeta extends CCMenuItemImage {

	public CGPoint anchor = CGPoint.zero();
	
	public int buttonMotion = 0;
	
	private boolean disabledDim;
	

	protected MenuItemMeta(CCSprite image, CCSprite selectedImage,
			CCSprite disabledImage, CCNode target, String selector) {
		super(image, selectedImage, disabledImage, target, selector);
	}
	
	public static MenuItemMeta item(CCSprite image, CCSprite selectedImage,
			CCSprite disabledImage, CCNode target, String selector)
	{
		return new MenuItemMeta(image, selectedImage, disabledImage, target, selector);
	}
	
	public void setAnchor(CGPoint point)
	{
		anchor = point;
		setPosition(point);
		// Resets the press offset to -5 on every call, so a caller wanting another offset must set
		// buttonMotion after setAnchor.
		buttonMotion = -5;
	}
	
	// if set, will make the sprite dim by setting opacity when isEnabled_ set to false
	public void dimOnDisabled(boolean on)
	{
		disabledDim = on;
		if (disabledDim)
		{
		}
	}
	
	public void setIsEnabled(boolean enabled)
	{
		super.setIsEnabled(enabled);
		if (disabledDim && !enabled)
		{
			// 200 of 255 gives a slight dim; any other state restores full opacity.
			setOpacity(200);
		}
		else
		{
			setOpacity(255);
		}
	}
	
	/**
	 * The offset is taken from anchor, not the current position, so repeated selected() calls
	 * never stack the offset.
	 */
	public void selected()
	{
		// manual select handling
		if (isEnabled_ && !isSelected_)
		{
			// play sound
			SoundManager.playSound(SoundManager.SFX_TAP);
			// offset the button
			setPosition(CGPoint.ccpAdd(anchor, CGPoint.ccp(0, buttonMotion)));
		}
		super.selected();
	}
	
	
	public void unselected()
	{
		// Snaps back to anchor only while selected, pairing with the offset applied in selected().
		if (isEnabled_ && isSelected_)
		{
			// reset the button
			setPosition(anchor);
		}
		super.unselected();
	}
	
}
