// Stand-in for the cocos2d engine (not served by any registry): textures by asset name. An image
// is decoded only to learn its size; nothing is fetched from the network.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache sharedCache;

	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (sharedCache == null) {
			sharedCache = new CCTextureCache();
		}
		return sharedCache;
	}

	public CCTexture2D addImage(String asset) {
		CCTexture2D texture = textures.get(asset);
		if (texture == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				InputStream in = CCDirector.theApp.getAssets().open(asset);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("missing image " + asset, e);
			}
			texture = new CCTexture2D(asset, options.outWidth, options.outHeight);
			textures.put(asset, texture);
		}
		return texture;
	}

	/** The offline stand-in serves the bundled fallback image. */
	public CCTexture2D addImageURL(String url, String fallbackAsset) {
		return addImage(fallbackAsset);
	}
}
