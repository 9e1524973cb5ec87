// Stand-in for the cocos2d engine (not served by any registry): nodes whose opacity fades act on.
package org.cocos2d.protocols;

public interface CCRGBAProtocol {
	void setOpacity(int opacity);

	int getOpacity();
}
