// Stand-in for the cocos2d engine (not served by any registry): a sprite is a texture and the
// rect of it that it shows, with opacity and tint; its content size is that rect's size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
	protected CCTexture2D texture_;
	protected CGRect rect_;
	protected int opacity_ = 255;
	protected ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);

	protected CCSprite(CCTexture2D texture, CGRect rect) {
		texture_ = texture;
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
		setTextureRect(rect);
	}

	protected CCSprite(CCSpriteSheet sheet, CGRect rect) {
		this(sheet.getTexture(), rect);
	}

	public static CCSprite sprite(String path) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(CCSpriteSheet sheet, CGRect rect) {
		return new CCSprite(sheet, rect);
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public int getOpacity() {
		return opacity_;
	}

	/** A tint; white is none. */
	public void setColor(ccColor3B color) {
		color_ = ccColor3B.ccc3(color.r, color.g, color.b);
	}

	public ccColor3B getColor() {
		return ccColor3B.ccc3(color_.r, color_.g, color_.b);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture_ = frame.getTexture();
		setTextureRect(frame.getRect());
	}

	public void setTexture(CCTexture2D texture) {
		texture_ = texture;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void setTextureRect(CGRect rect) {
		rect_ = CGRect.make(rect.origin, rect.size);
		contentSize_ = CGSize.make(rect.size.width, rect.size.height);
	}

	public CGRect getTextureRect() {
		return CGRect.make(rect_.origin, rect_.size);
	}
}
