// Stand-in for the cocos2d engine (not served by any registry): frames read from a sheet's
// .plist asset (frames: name to x, y, width, height in the .png of the same name beside it).
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache sharedCache;

	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (sharedCache == null) {
			sharedCache = new CCSpriteFrameCache();
		}
		return sharedCache;
	}

	public static CCSpriteFrame spriteFrameByName(String name) {
		return sharedSpriteFrameCache().getSpriteFrame(name);
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	public void addSpriteFrames(String plist) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(plist.replaceAll("\\.plist$", ".png"));
		try {
			InputStream in = CCDirector.theApp.getAssets().open(plist);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			Element root = firstElement(doc.getDocumentElement().getFirstChild());
			for (Element key = firstElement(root.getFirstChild()); key != null; key = nextElement(nextElement(key))) {
				Element value = nextElement(key);
				if (key.getTextContent().equals("frames")) {
					for (Element name = firstElement(value.getFirstChild()); name != null; name = nextElement(nextElement(name))) {
						HashMap<String, Float> fields = new HashMap<String, Float>();
						for (Element field = firstElement(nextElement(name).getFirstChild()); field != null; field = nextElement(nextElement(field))) {
							fields.put(field.getTextContent(), Float.valueOf(nextElement(field).getTextContent()));
						}
						// Only x, y, width and height are read into the frame. The engine's frames
						// also carry the plist's offset and original size, which this stub drops.
						frames.put(name.getTextContent(), new CCSpriteFrame(texture, CGRect.make(fields.get("x"), fields.get("y"),
								fields.get("width"), fields.get("height"))));
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("sprite frames " + plist, e);
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static Element nextElement(Node node) {
		return firstElement(node.getNextSibling());
	}
}
