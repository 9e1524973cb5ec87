/*
 * Builds a settings panel as a cocos2d node with five pages: hair colours, skin colours, blood
 * colours, statistics with blood and vibrate toggles, and an ad/upgrade page. The pages sit in a
 * CCPageView, and left and right arrows slide between them. The constructor builds every page,
 * then replays the current GameConfig choices through the same click callbacks, so the highlights
 * and disabled buttons match the stored settings. Each click callback writes the choice into
 * GameConfig and, when the value changed, asks GameLayer.game() to refresh. Arrow navigation
 * animates the page container for 0.25s, then commits the new page index after a matching delay.
 * saveAndQuit stores that index, and the constructor restores it.
 */
package com.lorroza.shavemefree;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.cocos2d.actions.ease.CCEaseSineOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ConfigLayer extends CCNode {
	
	/* Data Source */
	private static ConfigLayer sharedConfig;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the pages
	 * are built once and keep their state between showings.
	 */
	public static ConfigLayer sharedConfig(){
		if(sharedConfig == null){
			sharedConfig = new ConfigLayer();
		}
		return sharedConfig;
	}
	
	/* Layer */
	
	public float layerWidth;
	/**
	 * The panel size in points is 353 by 541, because the constructor fixes both scale factors at
	 * 1.
	 */
	public float layerHeight;
	
	/* Pager */
	private final static int HAIR_PAGE = 0;
	/**
	 * Page indices must follow the order of the addPage calls in the constructor, because
	 * pageView's currPage counts pages in the order they were added.
	 */
	private final static int SKIN_PAGE = 1;
	private final static int BLOOD_PAGE = 2;
	private final static int STAT_PAGE = 3;
	private final static int AD_PAGE = 4;
	/**
	 * rnavClicked uses this count as its upper bound, so the last reachable page index is 4.
	 */
	private final static int NUM_MENU_PAGES = 5;
	private CCNode[] page;
	
	/* Pager UI */
	CCMenuItemSprite leftArrow;
	CCMenuItemSprite rightArrow;
	
	/* Headers */
	private CCSprite hairHeader;
	private CCSprite skinHeader;
	private CCSprite bloodHeader;
	private CCSprite statHeader;
	
	/* Hair UI */
	private MenuItemMeta[] hairs;
	/**
	 * A single highlight sprite is moved over whichever hair button is chosen. It sits at z 2, so
	 * it draws above the menu at z 1.
	 */
	private CCSprite hairSelector;
	private CCMenu hairMenu;
	
	/* Skin UI */
	private MenuItemMeta[] skins;
	private CCSprite skinSelector;
	private CCMenu skinMenu;
	
	/* Blood UI */
	private MenuItemMeta[] bloods;
	private CCSprite bloodSelector;
	
	/* Stat UI */
	private StatLayer statLayer;
	/**
	 * Each on/off pair shares one spot on screen. The toggle callbacks keep exactly one of the two
	 * visible there and park the other off-screen.
	 */
	private MenuItemMeta bloodOn;
	private MenuItemMeta bloodOff;
	private MenuItemMeta vibrateOn;
	private MenuItemMeta vibrateOff;
	
	/* Upgrade UI */
	private MenuItemMeta upgradeIcon;
	/**
	 * Starts fully transparent, and on non-HD devices it is also hidden.
	 */
	CCSprite popoverArrow;
	
	/* Book Keeping */
	private CCPageView pageView;
	
	/**
	 * Order matters in this constructor. Arrays are sized before the loops fill them. Each menu's
	 * anchors are set before its replay call, because the click callbacks read item positions to
	 * place the selector.
	 */
	protected ConfigLayer(){
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		this.layerWidth = 353 * scaleX;
		this.layerHeight = 541 * scaleY;
		
		page = new CCNode[NUM_MENU_PAGES];
		
		// Each array is sized by its enum's length and indexed by ordinal, so hairs[h.ordinal()]
		// is always the button for h.
		skins = new MenuItemMeta[SkinType.values().length];
		hairs = new MenuItemMeta[HairType.values().length];
		bloods = new MenuItemMeta[BloodType.values().length];
		
		this.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		
		// The page view owns the scrolling pages at z 1, above the background added at z 0.
		pageView = new CCPageView(this, null, null);
		pageView.setAnchorPoint(CGPoint.zero());
		pageView.setPosition(CGPoint.zero());
		addChild(pageView,1);
		
		CCSprite background = CCSprite.sprite("Images/Config/configBackground.png");
		background.setPosition(CGPoint.zero());
		background.setAnchorPoint(CGPoint.zero());
		background.setScaleX(scaleX);
		background.setScaleY(scaleY);
		this.addChild(background,0);
		
		//get version number
		String versionNumber = GameConfig.VERSION_NUMBER;
		// If the package lookup fails, the label falls back to VERSION_NUMBER.
		PackageManager pm = CCDirector.theApp.getPackageManager();
		PackageInfo pi;
		try {
			// Flags 0 asks only for basic package data. On success, the installed versionName
			// replaces the constant.
			pi = pm.getPackageInfo(CCDirector.theApp.getPackageName(), 0);
			versionNumber = pi.versionName;
		}catch (PackageManager.NameNotFoundException nnfe){
			//keep the default version
		}
		
		//actually print the label
		CCLabel version = CCLabel.makeLabel("version " + versionNumber, CGSize.make(260, 30), CCLabel.TextAlignment.CENTER, "Fonts/VAGRoundedStd-Bold.ttf",14);
		// HD layouts put the label 25 points lower, at y 25 instead of 50.
		if(GameConfig.isHD){
			version.setPosition(CGPoint.ccp(180,25));
		}else{
			version.setPosition(CGPoint.ccp(180,50));
		}
		addChild(version,1);
		
		//Arrows
		CCSprite lArrow = CCSprite.sprite("Images/Config/arrowLeft.png");
		// The string names the method called when the item is tapped. Renaming lnavClicked,
		// rnavClicked or any callback named below breaks the button silently.
		leftArrow = CCMenuItemImage.item(lArrow, lArrow, this, "lnavClicked");
		CCSprite rArrow = CCSprite.sprite("Images/Config/arrowRight.png");
		rightArrow = CCMenuItemImage.item(rArrow, rArrow, this, "rnavClicked");
		
		leftArrow.setPosition(CGPoint.ccp(30*scaleX,260*scaleY));
		rightArrow.setPosition(CGPoint.ccp(330*scaleX,260*scaleY));
		
		CCMenu navMenu = CCMenu.menu(leftArrow,rightArrow);
		navMenu.setAnchorPoint(CGPoint.zero());
		navMenu.setPosition(CGPoint.zero());
		// z 10 keeps the arrows above every page and the background.
		this.addChild(navMenu,10);
		
		//page headers
		skinHeader = CCSprite.sprite("Images/Config/skinColor.png");
		skinHeader.setAnchorPoint(CGPoint.zero());
		skinHeader.setScaleX(scaleX);
		skinHeader.setScaleY(scaleY);
		
		hairHeader = CCSprite.sprite("Images/Config/hairColor.png");
		hairHeader.setAnchorPoint(CGPoint.zero());
		hairHeader.setScaleX(scaleX);
		hairHeader.setScaleY(scaleY);
		
		bloodHeader = CCSprite.sprite("Images/Config/bloodColor.png");
		bloodHeader.setAnchorPoint(CGPoint.zero());
		bloodHeader.setScaleX(scaleX);
		bloodHeader.setScaleY(scaleY);
		
		statHeader = CCSprite.sprite("Images/Config/statistics.png");
		statHeader.setAnchorPoint(CGPoint.zero());
		statHeader.setScaleX(scaleX);
		statHeader.setScaleY(scaleY);
		
		skinHeader.setPosition(CGPoint.ccp(110 * scaleX, 435 * scaleY));
		hairHeader.setPosition(CGPoint.ccp(110 * scaleX, 435 * scaleY));
		bloodHeader.setPosition(CGPoint.ccp(110 * scaleX, 435 * scaleY));
		statHeader.setPosition(CGPoint.ccp(110 * scaleX, 435 * scaleY));
		
		//hair stuff
	    pageView.limitVisibleArea(CGRect.make(30,5,290,490));
	    
	    page[HAIR_PAGE] = CCNode.node();
	    page[HAIR_PAGE].setPosition(CGPoint.ccp(0,0));
	    page[HAIR_PAGE].addChild(hairHeader,0);
	    pageView.addPage(page[HAIR_PAGE]);
		
		hairSelector = CCSprite.sprite("Images/Config/buttonHighlight.png");
		hairSelector.setAnchorPoint(CGPoint.zero());
		hairSelector.setVisible(false);
		hairSelector.setScaleX(scaleX);
		hairSelector.setScaleY(scaleY);
		page[HAIR_PAGE].addChild(hairSelector,2);
	    
	    hairMenu = CCMenu.menu();
	    page[HAIR_PAGE].addChild(hairMenu,1);
	    hairMenu.setAnchorPoint(CGPoint.zero());
	    hairMenu.setPosition(CGPoint.zero());
	    
	    String imgstr = "";
	    int index;
	    // Maps each hair type to its button image file name. Any value not listed falls back to
	    // the black button image.
	    for (HairType ht : HairType.values()){
				index = ht.ordinal();
				switch (ht){
				case HAIR_BLACK: imgstr = "hairBlackButton"; break;
				case HAIR_BROWN: imgstr = "hairBrownButton"; break;
				case HAIR_BLOND: imgstr = "hairBlondeButton"; break;
				case HAIR_ROUGE: imgstr = "hairRougeButton"; break;
				case HAIR_RED: imgstr = "hairRedButton"; break;
				case HAIR_WHITE: imgstr = "hairWhiteButton"; break;
				case HAIR_PINK: imgstr = "hairPinkButton"; break;
				case HAIR_GREEN: imgstr = "hairGreenButton"; break;
				case HAIR_BLUE: imgstr = "hairBlueButton"; break;
				case HAIR_PURPLE: imgstr = "hairPurpleButton"; break;
				case HAIR_ZEBRA: imgstr = "hairZebraButton"; break;
				case HAIR_RAINBOW: imgstr = "hairRainbowButton"; break;
				default: imgstr = "hairBlackButton"; break;
				}
				CCSprite hairSprite = CCSprite.sprite("Images/Config/Hair/"+imgstr+".png");
				hairs[index] = MenuItemMeta.item(hairSprite,hairSprite,hairSprite,this,"hairClick");
				hairs[index].setAnchorPoint(CGPoint.zero());
				hairs[index].setScaleX(scaleX);
				hairs[index].setScaleY(scaleY);
				hairMenu.addChild(hairs[index]);
	    }
	    // alignItemsHorizontally gives a first layout, which the anchor loop below then overrides
	    // with a grid.
	    hairMenu.alignItemsHorizontally();
	    for (int i = 0;i<HairType.values().length;i++){
				// Three columns 80 points apart, starting at (67,345) and moving down 80 per row.
				// For example, i=4 gives column 1, row 1, which is (147,265).
				hairs[i].setAnchor(CGPoint.ccpAdd(hairMenu.getPosition(),CGPoint.ccpAdd(CGPoint.ccp(67 * scaleX, 345*scaleY), CGPoint.ccp((i%3)*80*scaleX, -(i/3)*80*scaleY ))));
		}
	    //update button positions
		if (GameConfig.hairType != null)
			hairClick(hairs[GameConfig.hairType.ordinal()]);
	    
	    //skin place stuff
	    page[SKIN_PAGE] = CCNode.node();
	    page[SKIN_PAGE].addChild(skinHeader,0);
		
		page[SKIN_PAGE].setPosition(CGPoint.zero());
		pageView.addPage(page[SKIN_PAGE]);
		
		skinSelector = CCSprite.sprite("Images/Config/buttonHighlight.png");
		skinSelector.setAnchorPoint(CGPoint.zero());
		skinSelector.setVisible(false);
		skinSelector.setScaleX(scaleX);
		skinSelector.setScaleY(scaleY);
		page[SKIN_PAGE].addChild(skinSelector,2);
		
		skinMenu = CCMenu.menu();
		page[SKIN_PAGE].addChild(skinMenu,1);
		skinMenu.setAnchorPoint(CGPoint.zero());
		skinMenu.setPosition(CGPoint.zero());
		
		// Same mapping and grid as the hair page, using the skin images and the skinClick
		// callback.
		for (SkinType st : SkinType.values()){
			index = st.ordinal();
			switch (st){
				case SKIN_LIGHT: imgstr = "skinLightButton"; break;
				case SKIN_MID: imgstr = "skinMediumButton"; break;
				case SKIN_STONE: imgstr = "skinStoneButton"; break;
				case SKIN_DARK: imgstr = "skinDarkButton"; break;
				case SKIN_DARKER: imgstr = "skinDarkerButton"; break;
				case SKIN_SCALE: imgstr = "skinElephantButton"; break;
				case SKIN_SAND: imgstr = "skinSandButton"; break;
				case SKIN_DIRT: imgstr = "skinDirtButton"; break;
				case SKIN_FISH: imgstr = "skinFishButton"; break;
				case SKIN_DEAD: imgstr = "skinDeadButton"; break;
				case SKIN_RAT: imgstr = "skinRatButton"; break;
				case SKIN_LIZARD: imgstr = "skinLizardButton"; break;
			}
			CCSprite skinSprite = CCSprite.sprite("Images/Config/Skin/"+imgstr+".png");
			skins[index] = MenuItemMeta.item(skinSprite,skinSprite,skinSprite,this,"skinClick");
			skins[index].setAnchorPoint(CGPoint.zero());
			skins[index].setScaleX(scaleX);
			skins[index].setScaleY(scaleY);
			skinMenu.addChild(skins[index]);
		}
		skinMenu.alignItemsHorizontally();
		for (int i = 0; i < SkinType.values().length;i++){
			// Same three-column grid as hair. For example, i=11 gives column 2, row 3, which is
			// (227,105).
			skins[i].setAnchor(CGPoint.ccpAdd(skinMenu.getPosition(),CGPoint.ccpAdd(CGPoint.ccp(67 * scaleX, 345*scaleY), CGPoint.ccp((i%3)*80*scaleX, -(i/3)*80*scaleY ))));
		}
		//update button positions
		if (GameConfig.skinType != null)
			skinClick(skins[GameConfig.skinType.ordinal()]);
		
		//blood stuff
		page[BLOOD_PAGE] = CCNode.node();
	    page[BLOOD_PAGE].addChild(bloodHeader,0);
		
		page[BLOOD_PAGE].setPosition(CGPoint.ccp(0, 0));
		pageView.addPage(page[BLOOD_PAGE]);
		
		bloodSelector = CCSprite.sprite("Images/Config/buttonHighlight.png");
		bloodSelector.setAnchorPoint(CGPoint.zero());
		bloodSelector.setVisible(false);
		bloodSelector.setScaleX(scaleX);
		bloodSelector.setScaleY(scaleY);
		page[BLOOD_PAGE].addChild(bloodSelector,2);
		
		CCMenu bloodMenu = CCMenu.menu();
		page[BLOOD_PAGE].addChild(bloodMenu,1);
		bloodMenu.setAnchorPoint(CGPoint.zero());
		bloodMenu.setPosition(CGPoint.zero());
		
		// Blood buttons use the same pattern, routed to bloodClick.
		for (BloodType b : BloodType.values()){
			index = b.ordinal();
			switch (b){
				case BLOOD_RED: imgstr = "bloodRedButton"; break;
				case BLOOD_GREEN: imgstr = "bloodGreenButton"; break;
				case BLOOD_BLUE: imgstr = "bloodBlueButton"; break;
				case BLOOD_CYAN: imgstr = "bloodCyanButton"; break;
				case BLOOD_BLACK: imgstr = "bloodBlackButton"; break;
				case BLOOD_YELLOW: imgstr = "bloodYellowButton"; break;
				case BLOOD_WHITE: imgstr = "bloodWhiteButton"; break;
				case BLOOD_RAINBOW: imgstr = "bloodRainbowButton"; break;
			}
			CCSprite bloodSprite = CCSprite.sprite("Images/Config/Blood/"+imgstr+".png");
			bloods[index] = MenuItemMeta.item(bloodSprite,bloodSprite,bloodSprite,this,"bloodClick");
			bloods[index].setAnchorPoint(CGPoint.zero());
			bloods[index].setScaleX(scaleX);
			bloods[index].setScaleY(scaleY);
			bloodMenu.addChild(bloods[index]);
		}
		bloodMenu.alignItemsHorizontally();
		for (int i = 0;i<BloodType.values().length;i++){
				// Two columns starting at x 107 instead of three at 67. For example, i=5 gives
				// column 1, row 2, which is (187,185).
				bloods[i].setAnchor(CGPoint.ccpAdd(bloodMenu.getPosition(),CGPoint.ccpAdd(CGPoint.ccp(107 * scaleX, 345*scaleY), CGPoint.ccp((i%2)*80*scaleX, -(i/2)*80*scaleY ))));
		}
		//update button positions
		if (GameConfig.bloodType != null)
			bloodClick(bloods[GameConfig.bloodType.ordinal()]);
		
		//stat stuff and blood on/off
		page[STAT_PAGE] = CCNode.node();
		page[STAT_PAGE].addChild(statHeader,0);
		pageView.addPage(page[STAT_PAGE]);
		
		statLayer = StatLayer.getSharedStatLayer();
		statLayer.setAnchorPoint(CGPoint.zero());
		// The shared stat layer is placed near the page centre at (177,245).
		statLayer.setPosition(CGPoint.ccp(177,245));
		page[STAT_PAGE].addChild(statLayer); 
				
		CCSprite blOn = CCSprite.sprite("Images/Config/bloodON.png");
		bloodOn = MenuItemMeta.item(blOn, blOn, blOn, this, "bloodToggle");
		bloodOn.setAnchorPoint(CGPoint.zero());
		bloodOn.setScaleX(scaleX);
		bloodOn.setScaleY(scaleY);
		CCSprite blOff = CCSprite.sprite("Images/Config/bloodOFF.png");
		bloodOff = MenuItemMeta.item(blOff, blOff, blOff, this, "bloodToggle");
		bloodOff.setAnchorPoint(CGPoint.zero());
		bloodOff.setScaleX(scaleX);
		bloodOff.setScaleY(scaleY);
		// The bloodMenu variable is reused for a new menu holding the toggle pair. The colour menu
		// built above stays attached to the blood page.
		bloodMenu = CCMenu.menu(bloodOn,bloodOff);
		bloodMenu.setAnchorPoint(CGPoint.zero());
		bloodMenu.setPosition(CGPoint.zero());
		page[STAT_PAGE].addChild(bloodMenu,1);
		
		bloodOn.setAnchor(CGPoint.ccp(130*scaleX,155*scaleY));
		// Copies bloodOn's position as bloodOff's anchor, so the toggle callbacks swap both
		// buttons around the same point.
		bloodOff.setAnchor(bloodOn.getPosition());
		
		// The toggle treats the sender as the button being tapped and switches to the opposite
		// state. Passing bloodOff therefore runs the branch that enables blood. For example,
		// bloodEnabled true calls bloodToggle(bloodOff), which calls setBloodEnabled(true) and
		// shows bloodOn, re-applying the stored value.
		if (GameConfig.bloodEnabled )
			bloodToggle(bloodOff);
		else
			bloodToggle(bloodOn);

		CCSprite vibOn = CCSprite.sprite("Images/Config/vibrateON.png");
		vibrateOn = MenuItemMeta.item(vibOn, vibOn, vibOn, this, "vibrateClick");
		vibrateOn.setAnchorPoint(CGPoint.zero());
		vibrateOn.setScaleX(scaleX);
		vibrateOn.setScaleY(scaleY);
		CCSprite vibOff = CCSprite.sprite("Images/Config/vibrateOFF.png");
		vibrateOff = MenuItemMeta.item(vibOff, vibOff, vibOff, this, "vibrateClick");
		vibrateOff.setAnchorPoint(CGPoint.zero());
		vibrateOff.setScaleX(scaleX);
		vibrateOff.setScaleY(scaleY);
		CCMenu vibrateOnOff = CCMenu.menu(vibrateOn,vibrateOff);
		vibrateOnOff.setAnchorPoint(CGPoint.zero());
		vibrateOnOff.setPosition(CGPoint.zero());
		page[STAT_PAGE].addChild(vibrateOnOff,1);
		
		vibrateOn.setAnchor(CGPoint.ccp(130*scaleX,100*scaleY));
		vibrateOff.setAnchor(vibrateOn.getPosition());
		
		// Same opposite-button replay as blood. vibrateEnabled true calls
		// vibrateClick(vibrateOff), which keeps vibration on and shows vibrateOn.
		if (GameConfig.vibrateEnabled )
			vibrateClick(vibrateOff);
		else
			vibrateClick(vibrateOn);
		
		//ad page
		page[AD_PAGE] = CCNode.node();
		page[AD_PAGE].setPosition(CGPoint.ccp(0, 0));
		pageView.addPage(page[AD_PAGE]);
		
		String imageURL = "http://games.example/iphone/image/ShaveMe/ad_bg.jpg";
		// The texture comes from the cache's addImageURL, given the remote image URL and a bundled
		// image path under Images/UI.
		CCSprite imagead = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImageURL(imageURL, "Images/UI/ad_bg.jpg"));
		imagead.setPosition(CGPoint.ccp(178,270));
		page[AD_PAGE].addChild(imagead,0);
		
		imageURL = "http://games.example/iphone/image/ShaveMe/ad_btn.png";
		CCSprite buttonad = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImageURL(imageURL, "Images/UI/ad_btn.png"));
		MenuItemMeta buttonadItem = MenuItemMeta.item(buttonad,buttonad,buttonad, this, "learnClick");
		// The ad button is anchored at (178,125), below the ad image centred at (178,270).
		buttonadItem.setAnchor(CGPoint.ccp(178,125));
		CCMenu menuad = CCMenu.menu(buttonadItem);
		menuad.setAnchorPoint(CGPoint.zero());
		menuad.setPosition(CGPoint.zero());
		page[AD_PAGE].addChild(menuad,1);
		
		CCSprite upgrade = CCSprite.sprite("Images/Config/upgradeButton.png");
		upgradeIcon = MenuItemMeta.item(upgrade, upgrade, upgrade, this, "upgradeClick");
		upgradeIcon.setAnchor(CGPoint.ccp(178,455));
		CCMenu upgradeMenu = CCMenu.menu(upgradeIcon);
		upgradeMenu.setAnchorPoint(CGPoint.zero());
		upgradeMenu.setPosition(CGPoint.zero());
		page[AD_PAGE].addChild(upgradeMenu,1);
		
		popoverArrow = CCSprite.sprite("Images/UI/popoverArrow.png");
		popoverArrow.setPosition(CGPoint.ccp(281*scaleX, -25*scaleY));
		popoverArrow.setAnchorPoint(CGPoint.zero());
		// Alias parameters make the arrow texture use nearest-neighbour sampling instead of
		// smoothing.
		popoverArrow.getTexture().setAliasTexParameters(); 
		popoverArrow.setScaleX(scaleX);
		popoverArrow.setScaleY(scaleY);
		popoverArrow.setOpacity(0);
		if(!GameConfig.isHD){
			popoverArrow.setVisible(false);
		}
		this.addChild(popoverArrow,0);
		
		// Restores the page saved by saveAndQuit, with 0 (the hair page) when nothing is stored.
		pageView.setPage(SaveDataHandler.loadIntegerForKey("optionsPage", 0));
	}
	
	/* Callbacks */
	
	public void bloodToggle(Object sender){
		// A tap on the visible button swaps it for its partner. The shown partner takes the tapped
		// button's anchor. The hidden one moves to (-1024,-1024) so it cannot receive touches.
		if (sender == bloodOn){
				GameConfig.setBloodEnabled(false);
				bloodOn.setVisible(false);
				bloodOff.setPosition(bloodOn.anchor);
				bloodOn.setPosition(CGPoint.ccp(-1024, -1024)); //set this off-screen so it can't be touched
				bloodOff.setIsEnabled(true);
				bloodOff.setVisible(true);
				
		}else{
				GameConfig.setBloodEnabled(true);
				bloodOn.setVisible(true);
				bloodOn.setIsEnabled(true);
				bloodOn.setPosition(bloodOff.anchor);
				bloodOff.setPosition(CGPoint.ccp(-1024, -1024)); //send this one off the screen
				bloodOff.setVisible(false);
		}
	}
	
	/**
	 * Mirrors bloodToggle: tapping vibrateOn turns vibration off and shows vibrateOff at the same
	 * anchor, and the reverse.
	 */
	public void vibrateClick(Object sender){
		if (sender == vibrateOn){
			GameConfig.setVibrateEnabled(false);
			vibrateOn.setVisible(false);
			vibrateOff.setPosition(vibrateOn.anchor);
			vibrateOn.setPosition(CGPoint.ccp(-1024, -1024)); //set this off-screen so it can't be touched
			vibrateOff.setIsEnabled(true);
			vibrateOff.setVisible(true);
			
		}else{
			GameConfig.setVibrateEnabled(true);
			vibrateOn.setVisible(true);
			vibrateOn.setIsEnabled(true);
			vibrateOn.setPosition(vibrateOff.anchor);
			vibrateOff.setPosition(CGPoint.ccp(-1024, -1024)); //send this one off the screen
			vibrateOff.setVisible(false);
		}
	}
	
	/**
	 * Walks every blood type. The matching button gets the selector and is disabled, so it cannot
	 * be re-selected, and all the others are re-enabled. GameConfig is written, and GameLayer's
	 * configUpdateHair is called, only when the chosen type differs from the stored one. A sender
	 * that matches no button just re-enables all of them.
	 */
	public void bloodClick(Object sender){
		int i = 0;
		for (BloodType b : BloodType.values()){
				i = b.ordinal();
				if (bloods[i] == sender){
					bloodSelector.setVisible(true);
					bloodSelector.setPosition(bloods[i].getPosition());
					bloods[i].setIsEnabled(false);
					
					if (b != GameConfig.bloodType){
						GameConfig.setBloodType(b);
						GameLayer.game().configUpdateHair();
					}
				}else{
					bloods[i].setIsEnabled(true);
				}
		}
	}
	
	/**
	 * Works like bloodClick for skins, refreshing through configUpdateSkin when the skin type
	 * changes.
	 */
	public void skinClick(Object sender){
		int i = 0;
		for (SkinType st : SkinType.values()){
			i = st.ordinal();
			if (skins[i] == sender){
				skinSelector.setVisible(true);
				skinSelector.setPosition(skins[i].getPosition());
				skins[i].setIsEnabled(false);
				
				if (st != GameConfig.skinType){
					GameConfig.setSkinType(st);
					//update the skin
					GameLayer.game().configUpdateSkin();
				}
			}else{
				skins[i].setIsEnabled(true);
			}
		}
	}
	
	/**
	 * Works like bloodClick for hair. A change is stored with setHairType and triggers
	 * configUpdateHair.
	 */
	public void hairClick(Object sender){
		int i = 0;
		for (HairType h : HairType.values()){
				i = h.ordinal();
				if (hairs[i] == sender){
					hairSelector.setVisible(true);
					hairSelector.setPosition(hairs[i].getPosition());
					hairs[i].setIsEnabled(false);
					
					if (h != GameConfig.hairType){
						GameConfig.setHairType(h);
						GameLayer.game().configUpdateHair();
					}
				}else{
					hairs[i].setIsEnabled(true);
				}
		}
	}
	
	/**
	 * Opens GameLayer.marketUrl through an ACTION_VIEW intent. A built-in store URL is used when
	 * that field is null or empty.
	 */
	public void upgradeClick(Object sender){
		String url = GameLayer.marketUrl;
		if (url == null || url.isEmpty()){
			url = "http://market.android.com/details?id=com.example.shaveme";
		}
		CCDirector.theApp.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
	}
	
	public void learnClick(Object sender){
		String url = GameLayer.learnMoreUrl;
		if (url == null || url.isEmpty()){
			url = "https://market.android.com/details?id=com.example.badapples";
		}
		// The click event is queued and then flushed with dumpEvents before the intent is started.
		ReportingHandler.sharedReportingHandler().queueEvent("battleharvest", "click");
		ReportingHandler.sharedReportingHandler().dumpEvents();
		CCDirector.theApp.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
	}
	
	/**
	 * Runs 0.25s after lnavClicked. It commits the page index and re-enables the left arrow that
	 * lnavClicked disabled.
	 */
	public void decrementPage(){
		pageView.setPage(pageView.currPage-1);
		leftArrow.setIsEnabled(true);
	}
	
	/**
	 * Works like decrementPage, run after rnavClicked, and re-enables the right arrow.
	 */
	public void incrementPage(){
		pageView.setPage(pageView.currPage+1);
		rightArrow.setIsEnabled(true);
	}
	
	/**
	 * Does nothing on page 0. Otherwise it slides the container to x = -SCREEN_WIDTH*(currPage-1);
	 * for example, from page 2 it slides to -SCREEN_WIDTH. The arrow stays disabled for the 0.25s
	 * slide so taps cannot stack. currPage only changes when the delayed decrementPage runs.
	 */
	public void lnavClicked(Object sender){
		if (pageView.currPage > 0){
        CCIntervalAction move = CCMoveTo.action(0.25f, CGPoint.ccp(-CCPageView.SCREEN_WIDTH*(pageView.currPage-1),0));
        CCIntervalAction ease = CCEaseSineOut.action(move);
        pageView.containerRunAction(ease);
        pageView.setPageItemsVisible();
        leftArrow.setIsEnabled(false);
        CCCallFunc call = CCCallFunc.action(this, "decrementPage");
        CCSequence seq = CCSequence.actions(CCDelayTime.action(0.25f),call);
        this.runAction(seq);
		}
	}
	
	public void rnavClicked(Object sender){
		// Moves only while the next index stays below NUM_MENU_PAGES, so from page 4 a tap does
		// nothing. The slide, arrow disabling and delayed commit mirror lnavClicked.
		if (pageView.currPage+1 < NUM_MENU_PAGES){
        CCIntervalAction move = CCMoveTo.action(0.25f, CGPoint.ccp(-CCPageView.SCREEN_WIDTH*(pageView.currPage+1),0));
        CCIntervalAction ease = CCEaseSineOut.action(move);
        pageView.containerRunAction(ease);
        pageView.setPageItemsVisible();
        rightArrow.setIsEnabled(false);
        CCCallFunc call = CCCallFunc.action(this, "incrementPage");
        CCSequence seq = CCSequence.actions(CCDelayTime.action(0.25f),call);
        this.runAction(seq);
		}
	}
	
	/**
	 * Stores the current page under "optionsPage", the key the constructor reads back.
	 */
	public void saveAndQuit(){
		SaveDataHandler.saveIntegerForKey("optionsPage",pageView.currPage);
	}
}
