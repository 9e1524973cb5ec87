// Stand-in for the cocos2d engine (not served by any registry): a texture is the name and pixel
// size of an image asset; nothing is uploaded.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;

	private final String name;
	private final float width, height;

	public CCTexture2D(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
		defaultAlphaPixelFormat = format;
	}

	public void setAliasTexParameters() {
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
