// Stand-in for the cocos2d engine (not served by any registry): a plain coloured rectangle.
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
	private final ccColor4B color;

	protected CCColorLayer(ccColor4B color, float width, float height) {
		this.color = ccColor4B.ccc4(color.r, color.g, color.b, color.a);
		contentSize_ = CGSize.make(width, height);
	}

	public static CCColorLayer node(ccColor4B color, float width, float height) {
		return new CCColorLayer(color, width, height);
	}

	public void setOpacity(int opacity) {
		color.a = opacity;
	}

	public int getOpacity() {
		return color.a;
	}
}
