// Stand-in for the cocos2d engine (not served by any registry): a text label; it keeps its
// string, box, alignment and font asset (loaded as a Typeface) and renders nothing.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import java.util.HashMap;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCNode {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	private String string;
	private final TextAlignment alignment;
	private final Typeface typeface;
	private final float fontSize;

	protected CCLabel(String string, CGSize dimensions, TextAlignment alignment, String font, float fontSize) {
		this.string = string;
		this.alignment = alignment;
		this.fontSize = fontSize;
		if (!fonts.containsKey(font)) {
			fonts.put(font, Typeface.createFromAsset(CCDirector.theApp.getAssets(), font));
		}
		this.typeface = fonts.get(font);
		contentSize_ = CGSize.make(dimensions.width, dimensions.height);
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String font, float fontSize) {
		return new CCLabel(string, dimensions, alignment, font, fontSize);
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
