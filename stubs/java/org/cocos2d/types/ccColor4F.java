// Stand-in for the cocos2d engine (not served by any registry): an RGBA colour of floats 0..1.
package org.cocos2d.types;

public class ccColor4F {
	public float r, g, b, a;

	public ccColor4F(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public static ccColor4F ccc4FFromccc3B(ccColor3B c) {
		return new ccColor4F(c.r / 255f, c.g / 255f, c.b / 255f, 1.0f);
	}
}
