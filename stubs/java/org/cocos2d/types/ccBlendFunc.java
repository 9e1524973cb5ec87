// Stand-in for the cocos2d engine (not served by any registry): a blend function pair, kept only.
package org.cocos2d.types;

public class ccBlendFunc {
	public int src, dst;

	public ccBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
