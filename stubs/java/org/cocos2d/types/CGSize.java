// Stand-in for the cocos2d engine (not served by any registry): a plain size, no drawing.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float width, float height) {
		CGSize size = new CGSize();
		size.width = width;
		size.height = height;
		return size;
	}

	@Override
	public String toString() {
		return width + " x " + height;
	}
}
