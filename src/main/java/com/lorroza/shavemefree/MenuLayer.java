/*
 * Builds the title screen: a background and one start button, each picked from four image sizes by
 * the screen's dimensions and stretched to fill it. The constructor also loads the hair sprite
 * sheet, configures HairSpot and fades out the ad for upgraded players. Pressing start swaps in
 * the GameLayer scene, once only.
 */
package com.lorroza.shavemefree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MenuLayer extends CCLayer {

	/**
	 * Set on the first startClick so further taps during the scene change cannot start a second
	 * game.
	 */
	private boolean gameStarted = false;
	

	// Static Methods
	public static CCScene scene() {
        CCScene scene = CCScene.node();

        CCLayer layer = new MenuLayer();
        scene.addChild(layer);

        return scene;
    }

	
	// Constructor
	protected MenuLayer() {
		setIsTouchEnabled(true);
		
		CGSize winSize = GameActivity.screenSize;
		float screenWidth = winSize.width;
		float screenHeight = winSize.height;
		
		CCMenu menu;
		
        if (GameConfig.isHD)
        {
        	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Images/Hair/shaveMeHD.sheet.plist");
        }
		else
		{
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Images/Hair/shaveMe.sheet.plist");
		}
		
		// Configure the HairSpot sprites
		HairSpot.configure();
		
		// Fade out the ad when upgraded
		if (GameConfig.isUpgraded) {
			MoPubHandler.fadeOutAd();
		}

		// Background image
		CCSprite bgSprite;
		// parse for the best background image
		if (screenWidth <= 320.0f)
		{
			// Width picks the art, and height only decides between the two 480-wide sets: 480x854
			// fails the height test and falls to the under-600 branch, while a 720-wide screen
			// gets the 600x1024 image.
			bgSprite = CCSprite.sprite("Images/UI/title320x480.png");
		}
		else if (screenWidth <= 480.0f && screenHeight <= 800.0f)
		{
			bgSprite = CCSprite.sprite("Images/UI/title480x800.png");
		}
		else if (screenWidth < 600.0f)
		{
			bgSprite = CCSprite.sprite("Images/UI/title480x854.png");
		}
		else
		{
			bgSprite = CCSprite.sprite("Images/UI/title600x1024.png");
		}
        this.addChild(bgSprite,0);
        // anchor point and pos. to zero
        bgSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        bgSprite.setPosition(CGPoint.ccp(0, 0));
        
        // calculate proper scaling for the size
        float screenScaleX = screenWidth/bgSprite.getTexture().getWidth();
        // The axes scale separately, so the image is stretched rather than letterboxed; a 480x854
        // texture on a 540x960 screen scales by 1.125 across and about 1.124 down.
        float screenScaleY = screenHeight/bgSprite.getTexture().getHeight();
        bgSprite.setScaleX(screenScaleX);
        bgSprite.setScaleY(screenScaleY);
        
        // Start Button
        CCSprite startSpriteOff;
        
        if (screenWidth <= 320.0f)
		{
        	// Same tests as the background, so the button art matches the chosen title image.
        	startSpriteOff =  CCSprite.sprite("Images/UI/title320x480-start.png");
		}
		else if (screenWidth <= 480.0f && screenHeight <= 800.0f)
		{
			startSpriteOff =  CCSprite.sprite("Images/UI/title480x800-start.png");
		}
		else if (screenWidth < 600.0f)
		{
			startSpriteOff =  CCSprite.sprite("Images/UI/title480x854-start.png");
		}
		else
		{
			startSpriteOff =  CCSprite.sprite("Images/UI/title600x1024-start.png");
		}
        
        float startImageWidth = startSpriteOff.getTexture().getWidth();  // save this for positioning
        
        // One sprite serves as normal, selected and disabled image, so a press changes no image;
        // feedback is MenuItemMeta's sound and position offset.
        MenuItemMeta startButton = MenuItemMeta.item(startSpriteOff, startSpriteOff, startSpriteOff, this, "startClick");
        
        // scale to fit screen
        startButton.setScaleX(screenScaleX);
        startButton.setScaleY(screenScaleY);
        
        // A zero anchor point makes the position the button's bottom-left corner, which the x
        // value below relies on.
        startButton.setAnchorPoint(CGPoint.zero());
        // set anchor to the right edge of the screen
        startButton.setAnchor(CGPoint.ccp(screenWidth - startImageWidth*screenScaleX, screenHeight/5.2f));
        // Must follow setAnchor, which sets buttonMotion to -5; with 5 the button rises 5 points
        // while pressed. On a 320-wide, 480-high screen a 100-wide texture at scale 1 sits at x
        // 220, flush right, and y 480/5.2, about 92.
        startButton.buttonMotion = 5;
        
        menu = CCMenu.menu(startButton);
        // The menu sits at the origin so item positions are layer coordinates; z 1 draws it over
        // the background at 0.
        menu.setPosition(CGPoint.zero());
        addChild(menu, 1);
	}
	
	
	public void startClick(Object sender) {
		// don't trigger more than once
		if (!gameStarted)
		{
			gameStarted = true;
			
			// Fade out the ad
			MoPubHandler.fadeOutAd();
			
			CCScene scene = GameLayer.scene();
			CCDirector.sharedDirector().replaceScene(scene);
			SoundManager.playSound(SoundManager.SFX_HAIR_GROW);
		}
	}

}
