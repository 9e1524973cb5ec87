// Stand-in for the cocos2d engine (not served by any registry): a plain rectangle, no drawing.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(float x, float y, float w, float h) {
		return make(CGPoint.ccp(x, y), CGSize.make(w, h));
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		CGRect rect = new CGRect();
		rect.origin = CGPoint.ccp(origin.x, origin.y);
		rect.size = CGSize.make(size.width, size.height);
		return rect;
	}

	public static boolean containsPoint(CGRect rect, CGPoint p) {
		return p.x >= rect.origin.x && p.y >= rect.origin.y
				&& p.x <= rect.origin.x + rect.size.width && p.y <= rect.origin.y + rect.size.height;
	}

	@Override
	public String toString() {
		return "[" + origin + " " + size + "]";
	}
}
