// Stand-in for the cocos2d engine (not served by any registry): a node holding one texture for
// the sprites made from it.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private final CCTexture2D texture;

	protected CCSpriteSheet(CCTexture2D texture) {
		this.texture = texture;
	}

	public static CCSpriteSheet spriteSheet(String png, int capacity) {
		return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(png));
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
