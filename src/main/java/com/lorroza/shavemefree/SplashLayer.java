/*
 * Shows a full-screen splash image chosen by screen size and after four seconds replaces the scene
 * with the menu scene. The constructor picks the closest image of four sizes and stretches it on
 * each axis to fill the screen; the scheduled switchToMenu call does the hand-off.
 */
package com.lorroza.shavemefree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class SplashLayer extends CCLayer {

	// Methods
	public static CCScene scene() {
		CCScene scene = CCScene.node();

		CCLayer layer = new SplashLayer();
		scene.addChild(layer);

		return scene;
	}

	/**
	 * For a 540 by 960 screen the width is over 480 and under 600, so the 480x854 image is used,
	 * scaled by 1.125 and about 1.124.
	 */
	protected SplashLayer() {
		float sceneWidth = GameActivity.screenSize.width;
		float sceneHeight = GameActivity.screenSize.height;
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		String imageName = "android320x480.png";
		if (sceneWidth <= 320.0f) {
			scaleX = sceneWidth/320.0f;
			scaleY = sceneHeight/480.0f;
		}
		else if (sceneWidth <= 480.0f && sceneHeight <= 800.0f) {
			imageName = "android480x800.png";
			scaleX = sceneWidth/480.0f;
			scaleY = sceneHeight/800.0f;
		}
		else if (sceneWidth < 600.0f) {
			imageName = "android480x854.png";
			scaleX = sceneWidth/480.0f;
			scaleY = sceneHeight/854.0f;
		}
		else {
			imageName = "android600x1024.png";
			scaleX = sceneWidth/600.0f;
			scaleY = sceneHeight/1024.0f;
		}
		CCSprite background = CCSprite.sprite("Images/Splash/" + imageName);
		// A zero anchor puts the image's bottom-left corner at the layer origin so the scaled
		// image covers the screen.
		background.setAnchorPoint(CGPoint.zero());
		background.setScaleX(scaleX);
		background.setScaleY(scaleY);
		addChild(background);

		schedule("switchToMenu", 4.0f);
	}

	public void switchToMenu(float dt) {
		// Unscheduled first so the four-second timer does not fire again while the new scene takes
		// over.
		unschedule("switchToMenu");
		CCScene scene = MenuLayer.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		GameConfig.determineDevice();
	}
}
