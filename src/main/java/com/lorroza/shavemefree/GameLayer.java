/*
 * Runs the main shaving scene: a grid of hair spots drawn over a tiled skin, plus menu icons,
 * three particle emitters and a wax-strip tool. setup() builds the grid, sprites and menus, then
 * restores saved hair or spawns full long hair. Touch handlers map screen points to grid tiles and
 * shave through HairSpot, while accelerometer readings drive icon rotation, emitter gravity and
 * shake-to-grow. Each finished stroke, shake or blood toggle pushes a JSON snapshot of every spot
 * into ShaveState for undo and redo, and saveToDefaults persists that history. One shared instance
 * is held statically; scene() runs setup on it before touches arrive, and shutDown drops it.
 */
package com.lorroza.shavemefree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.tapjoy.TapjoyConnect;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.tjhiggins.Util;
import org.cocos2d.types.CCMacros;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Singleton layer: the constructor throws if an instance is already shared, so instances are
 * obtained through game().
 */
public class GameLayer extends CCLayer {

	/**
	 * Shared instance handed out by game(); set back to null by shutDown so the next game() call
	 * builds a fresh layer.
	 */
	private static GameLayer sharedGame = null;

	// Scene management
	public static CCScene scene() {
		// setup runs on every call, even when game() returns a layer that was already set up
		// earlier.
		CCScene scene = CCScene.node();
		GameLayer layer = GameLayer.game();
		layer.setup();
		scene.addChild(layer);
		return scene;
	}

	public static GameLayer game() {
		if (sharedGame == null) {
			sharedGame = new GameLayer();
		}
		return sharedGame;
	}

	// Returns the instance without creating one
	public static GameLayer safeGame() {
		return sharedGame;
	}

	/**
	 * Also clears loaded, so saveToDefaults, onResume and onPause do nothing until setup runs
	 * again.
	 */
	public static void shutDown() {
		sharedGame = null;
		loaded = false;
	}

	// Base constructor
	protected GameLayer() {
		super();
		// game() constructs only while sharedGame is null, so this guard passes there and fires
		// only on a second direct construction.
		if (sharedGame != null) {
			throw new Error("GameLayer already initialized");
		}
	}

	/**
	 * Caps the points collected per shaveAreaAt call in addShaveAt, and is also the undo history
	 * capacity on HD tablets.
	 */
	private static final int MAX_SHAVE_TILES = 24;

	/**
	 * marketUrl and learnMoreUrl are filled only by loadInfoFromSite; they stay null for upgraded
	 * users, offline devices or a failed fetch.
	 */
	protected static String marketUrl;
	protected static String learnMoreUrl;
	private static final String SITE_URL = "http://www.studio.example/android/ShaveMeLinks.xml";

	// Emitters
	private static final int PARTICLE_NUM = 250;
	/**
	 * Indices into the emitter array; emitterConfig ignores any index outside 0..2.
	 */
	private static final int LONG_EMITTER = 0;
	private static final int SHORT_EMITTER = 1;
	private static final int BLOOD_EMITTER = 2;

	/**
	 * Set by setup, applyHairJSON and standardHair; gates saveToDefaults, onResume and onPause so
	 * nothing is saved or toggled before a grid exists.
	 */
	private static boolean loaded = false;

	// Game state
	private int hairCount = 0;
	/**
	 * Sheet that batches the hair spots, cursors, HD skins, menu bars and strip sprites; setup
	 * also stores it in the static sheet fields of ShaveCursor and HairSpot.
	 */
	CCSpriteSheet sheet = null;
	Random random = null;

	// Hair Data
	CGSize tileSize;
	CGSize halfSize;
	/**
	 * Equals hairWidth * hairHeight and is the length of hairSpots; saved maps of any other length
	 * are rejected by applyHairJSON.
	 */
	int hairNum;
	int hairWidth;
	int hairHeight;
	float hairScale;
	/**
	 * Screen position of the spot at column 0, row 0; pixelToTile subtracts it again to go from
	 * pixels back to tiles.
	 */
	CGPoint hairOffset;
	/**
	 * Nudge added to a touch point in pixelToTile before it is divided into tile coordinates.
	 */
	CGPoint touchOffset;
	float totalColumns;
	float totalRows;
	HairSpot[] hairSpots;
	/**
	 * Indices of spots touched during the current touch event; compared with oldHairs (the
	 * previous event) to find spots the cursor has left.
	 */
	ArrayList<Integer> newHairs;
	ArrayList<Integer> oldHairs;
	ArrayList<CCSprite> skins;

	// Device orientations
	private float deviceRotation = 0;
	/**
	 * Snapped screen orientation in degrees from onAccelerationChange; used for icon rotation and
	 * the start angle of some cursors.
	 */
	private float deviceOrientation = 0;
	/**
	 * When 180 the help banners swing in from the left edge, otherwise from the right.
	 */
	float helpAngle = 0;

	// Menu Data
	CCParticleSystem[] emitter = new CCParticleSystem[3];
	MenuItemMeta redoItem;
	private CCAction redoItemRotation;
	MenuItemMeta undoItem;
	private CCAction undoItemRotation;
	ShaveKitLayer shaveKit = null;
	boolean shaveKitDisplayed = false;
	MenuItemMeta photoIcon;
	MenuItemMeta shavingKitIcon;
	private CCAction shavingKitIconRotation;
	MenuItemMeta menuIcon;
	private CCAction menuIconRotation;
	ConfigLayer config = null;
	boolean configDisplayed = false;
	MenuItemMeta shakeOn;
	MenuItemMeta shakeOff;
	private CCColorLayer flash;
	boolean multiTouch;
	/**
	 * Shake intensity accumulated by ccAccelerometerChanged's handler; grows hair in onShake and
	 * is reset there to 0.
	 */
	private int shakeCount;

	/**
	 * Limits the shake banner to one showing per setup.
	 */
	boolean hasShownShakeHelp;
	CCSprite touchHelp;
	CCSprite shakeHelp;
	/**
	 * shakeHelpCount and touchHelpCount are persisted across launches and cap how many times each
	 * banner appears.
	 */
	int shakeHelpCount;
	int touchHelpCount;
	/**
	 * Set in setup to 40% of the largest possible hairCount; the shake banner shows only once
	 * hairCount falls to or below it.
	 */
	int shakeHelpThreshold;

    // wax strip
    private boolean waxPeelingMode;
    /**
     * True while the strip is shown and can be moved, rotated or placed; false again once it is
     * placed or reset.
     */
    private boolean waxStripMode;
    /**
     * stripTouchingDrag and stripTouchingRotate record which zone of the strip the current touch
     * began in; both are cleared on touch end.
     */
    private boolean stripTouchingDrag;
    private boolean stripTouchingRotate;
    private CCSprite waxStripSprite;
    private CCSprite waxStripPlacementSprite;
    private CGPoint touchStripOffset;
    /**
     * sStartX and rotateCounter are written when a rotate touch starts.
     */
    int sStartX;
    int sEndX;
    int rotateCounter;
    /**
     * Only indices 1..5 are filled when the peel animation is built; index 0 stays null.
     */
    private static CGRect[] animFrames = new CGRect[6];
    private CCAnimation stripPeelAnim;
    /**
     * Point where peeling began; moving more than 100 pixels away from it triggers the peel.
     */
    private CGPoint peelStart;
    /**
     * Makes a single peel happen per peeling mode, however many move events follow.
     */
    private boolean waxPeeled;
    /**
     * Tracks whether the SD menu icons are on screen or slid away during a touch.
     */
    private boolean iconsDisplayed;

    /**
     * menuBarTopRect and menuBarBottomRect are zero-size when no bar is drawn; isTouchValid
     * ignores touches inside them.
     */
    CGRect menuBarTopRect;
	CGRect menuBarBottomRect;

	/**
	 * Next scream sound to play; playScream steps it through the twelve male screams.
	 */
	int screamSound;

	/**
	 * Builds the whole scene in a required order: sheet first, then skins and spots that live on
	 * it, then emitters, bars and menus, and only after the spots exist the saved state through
	 * loadFromDefaults.
	 */
	public void setup() {
		loaded = true;

		hairCount = 0;
		random = new Random();
		deviceRotation = 0;
		deviceOrientation = 0;
		helpAngle = 0;
		multiTouch = false;
		iconsDisplayed = true;
		shakeCount = 0;
		newHairs = new ArrayList<Integer>();
		oldHairs = new ArrayList<Integer>();
		skins = new ArrayList<CCSprite>();

		// strips
		// initial state
		waxPeelingMode = false;
		waxStripMode = false;
		
		screamSound = SoundManager.SFX_MALE_SCREAM01;
		

		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;
		float scaleX = GameConfig.screenScaleX;
		float scaleY = GameConfig.screenScaleY;
		// Vertical scale clamped to at least 1.3, used for the HD hair offset and the bottom bar
		// height.
		float sy = (scaleY < 1.3f) ? 1.3f : scaleY;

		// Rows are reduced by the ad height so the grid does not reach under the ad.
		float adHeight = MoPubHandler.getAdRect().size.height;

		// Hair spot info - (Scale only used for skins)
		if (GameConfig.isHD) {
			if (GameConfig.isTablet) {
				ShaveState.initForCapacity(MAX_SHAVE_TILES);
			} else {
				ShaveState.initForCapacity(1);
			}
			tileSize = CGSize.make(26, 26);
			halfSize = CGSize.make(tileSize.width / 2, tileSize.height / 2);
			// Example: HD at 800x480 with a 50-pixel ad gives hairWidth 800/26 = 30 plus 1 = 31
			// and hairHeight (26+480-50)/26 = 17, so hairNum 527.
			hairWidth = (int) (screenWidth / tileSize.width) + 1;
			hairHeight = (int) ((tileSize.height + screenHeight - adHeight) / tileSize.height);
			hairScale = 1.0f;
			hairOffset = CGPoint.ccp(12, 64 * sy);
			touchOffset = CGPoint.ccp(14, -8);
		} else {
			ShaveState.initForCapacity(1);
			tileSize = CGSize.make(20, 20);
			halfSize = CGSize.make(tileSize.width / 2, tileSize.height / 2);
			// Example: SD at 480x320 with a 50-pixel ad gives hairWidth 480/20 = 24 and hairHeight
			// (20+320-50)/20 = 14, so hairNum 336.
			hairWidth = (int) (screenWidth / tileSize.width);
			hairHeight = (int) ((tileSize.height + screenHeight - adHeight) / tileSize.height);

			hairScale = 1.0f;
			hairOffset = CGPoint.ccp(20, 0);
			touchOffset = CGPoint.ccp(11, -6);
		}
		hairNum = hairWidth * hairHeight;
		// hairCount sums 4 for long, 3 medium, 2 short, 1 stubble and 0 otherwise, so the maximum
		// is hairNum*4; with 527 spots the threshold is (int)(527*4*0.4) = 843.
		shakeHelpThreshold = (int) (hairNum * 4 * 0.4f);// 4 == max hair state
		// Create hair sheet
		Debug.e("HAIRNUM: " + hairNum);
		if (GameConfig.isHD) {
			// Capacity covers one sprite per spot plus 64 for skins, bars, cursors and strip
			// sprites on the same sheet.
			sheet = CCSpriteSheet.spriteSheet("Images/Hair/shaveMeHD.sheet.png", hairNum + 64);
		} else {
			sheet = CCSpriteSheet.spriteSheet("Images/Hair/shaveMe.sheet.png", hairNum + 64);
		}
		sheet.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		sheet.setPosition(CGPoint.ccp(0.0f, 0.0f));
		addChild(sheet, 2);

		// Add skin(s)

		int SSTILESIZE = 254;

		// Skin tiles are 254 pixels; ceil covers the edge with a partial tile, so 800/254 = 3.15
		// becomes 4 columns.
		int skinsX = (int) Math.ceil(screenWidth / SSTILESIZE);
		int skinsY = (int) Math.ceil(screenHeight / SSTILESIZE);

		// HD skins are tiled sprites on the sheet; SD uses one separate texture scaled to the
		// screen, which is why configUpdateSkin swaps frames on HD and textures on SD.
		if (GameConfig.isHD) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(GameConfig.getSkinTexture());
			CGRect rect = frame.getRect();
			for (int x = 0; x < skinsX; x++) {
				for (int y = 0; y < skinsY; y++) {
					CCSprite s = CCSprite.sprite(sheet, rect);
					sheet.addChild(s, 1);
					s.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
					s.setPosition(CGPoint.ccp(x * SSTILESIZE, y * SSTILESIZE));
					skins.add(s);
				}
			}
		} else {
			CCSprite s = CCSprite.sprite(GameConfig.getSkinTexture());
			s.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			s.setPosition(CGPoint.ccp(0.0f, 0.0f));
			s.setScaleX(scaleX);
			s.setScaleY(scaleY);
			skins.add(s);
			addChild(s, 0);
		}

		// Ready Shave Cursor
		shaveTiles = new ArrayList<CGPoint>();
		shavePixels = new ArrayList<CGPoint>();
		shaveCursors = new ArrayList<ShaveCursor>();
		// Preload frames for cursor
		ShaveCursor.sheet = sheet;
		HairSpot.sheet = sheet;
		// Ready hair info
		hairSpots = new HairSpot[hairNum];
        
        // Textures created after this call default to 32-bit RGBA.
        CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888); // RGBA8888
		
		// Index i maps to column i % hairWidth and row i / hairWidth, and odd rows shift left by
		// half a tile. Example HD with hairWidth 31: i = 32 gives column 1, row 1, dx = 12 + 26 -
		// 13 = 25, dy = 64*sy + 26.
		for (int i = hairNum - 1; i >= 0; i--) {
			int cx = i % hairWidth;
			int cy = i / hairWidth;
			int alt = (cy) % 2;
			int dx = (int) (hairOffset.x + (cx * tileSize.width) + (-alt * halfSize.width));
			int dy = (int) (hairOffset.y + (cy * tileSize.height));

			hairSpots[i] = new HairSpot(dx, dy);
		}
		// Emitters
		emitter[SHORT_EMITTER] = new Particles.ParticleShortHair(PARTICLE_NUM);
		// setAliasTexParameters selects nearest-neighbour filtering for the particle texture.
		emitter[SHORT_EMITTER].getTexture().setAliasTexParameters();
		// Z orders 3, 4 and 5 put short hair under long hair under blood.
		addChild(emitter[SHORT_EMITTER], 3);

		emitter[LONG_EMITTER] = new Particles.ParticleLongHair(PARTICLE_NUM);
		emitter[LONG_EMITTER].getTexture().setAliasTexParameters();
		addChild(emitter[LONG_EMITTER], 4);

		emitter[BLOOD_EMITTER] = new Particles.ParticleBlood(PARTICLE_NUM);
		emitter[BLOOD_EMITTER].getTexture().setAliasTexParameters();
		addChild(emitter[BLOOD_EMITTER], 5);

		for (int i = 0; i < emitter.length; i++) {
			// Starting gravity only; onAccelerationChange overwrites it from tilt.
			emitter[i].setGravity(CGPoint.make(0, -255));
		}

		// Ad background
		createAdBar();

        // Bottom menu bar for HD
        if (GameConfig.isHD) {
        	String filePath;
        	filePath = "menuBarUpgrade.png";

            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame( filePath );
            CGRect rect = frame.getRect();

            CCSprite barBackSprite = CCSprite.sprite( sheet, rect );
            sheet.addChild( barBackSprite, 20 );

            Debug.e( "rect: " + rect );
            barBackSprite.setAnchorPoint( CGPoint.zero() );
            barBackSprite.setPosition( CGPoint.zero() );
            // The bar is stretched to the screen width and its height scaled by sy;
            // menuBarBottomRect matches that scaled height so touches on it are ignored.
            barBackSprite.setScaleX( screenWidth / rect.size.width );
            barBackSprite.setScaleY( sy );

            menuBarBottomRect = CGRect.make( 0, 0, screenWidth, rect.size.height * sy );
        } else {
            menuBarBottomRect = CGRect.make( 0, 0, 0, 0 );
        }
        
		// Layout unit that scales positions laid out for a 600-pixel-wide screen; at 800 pixels mx
		// is 1.333, so undo sits at 173 and redo at 267.
		float mx = (screenWidth / 600);
		// Item meta with 3 different sprites
		CCSprite shavingKitIconSprite = CCSprite.sprite("Images/UI/icon.shavingKit.png");
		// The same sprite serves as normal, selected and disabled image; the string names the
		// callback method invoked on this layer.
		shavingKitIcon = MenuItemMeta.item(shavingKitIconSprite, shavingKitIconSprite, shavingKitIconSprite, this, "clickShavingKit");
		if (GameConfig.isHD) {
			// setAnchor stores the home position that ccTouchesBegan and ccTouchesEnded slide
			// icons away from and back to.
			shavingKitIcon.setAnchor(CGPoint.ccp(50 * mx, 40));
		} else {
			shavingKitIcon.setAnchor(CGPoint.ccp(40 * mx, 30));
		}
		shavingKitIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

		CCSprite menuIconSprite = CCSprite.sprite("Images/UI/icon.menu.png");
		menuIcon = MenuItemMeta.item(menuIconSprite, menuIconSprite, menuIconSprite, this, "clickConfig");
		if (GameConfig.isHD) {
			menuIcon.setAnchor(CGPoint.ccp(GameActivity.screenSize.width - 50 * mx, 40));

		} else {
			menuIcon.setAnchor(CGPoint.ccp(GameActivity.screenSize.width - 40 * mx, 30));
		}
		menuIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

		CCSprite undoItemSprite = CCSprite.sprite("Images/UI/button_undo.png");
		undoItem = MenuItemMeta.item(undoItemSprite, undoItemSprite, undoItemSprite, this, "clickUndo");
		undoItem.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		undoItem.setAnchor(CGPoint.ccp(mx * 130, 40));
		CCSprite redoItemSprite = CCSprite.sprite("Images/UI/button_redo.png");
		redoItem = MenuItemMeta.item(redoItemSprite, redoItemSprite, redoItemSprite, this, "clickRedo");
		redoItem.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		redoItem.setAnchor(CGPoint.ccp(mx * 200, 40));

		CCSprite shakeOnSprite = CCSprite.sprite("Images/UI/button_lockON.png");
		shakeOn = MenuItemMeta.item(shakeOnSprite, shakeOnSprite, shakeOnSprite, this, "shakeClick");
		shakeOn.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		shakeOn.setAnchor(CGPoint.ccp(mx * 440, 40));

		CCSprite shakeOffSprite = CCSprite.sprite("Images/UI/button_lockOFF.png");
		shakeOff = MenuItemMeta.item(shakeOffSprite, shakeOffSprite, shakeOffSprite, this, "shakeClick");
		shakeOff.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		shakeOff.setAnchor(CGPoint.ccp(mx * 440, 40));

		// shakeClick with shakeOn enables shaking and shows the lock-off button, so passing the
		// saved state applies it to both buttons without flipping it.
		if (GameConfig.shakeEnabled) {
			shakeClick(shakeOn);
		} else {
			shakeClick(shakeOff);
		}

		CCMenu menu = null;
		// Only tablets get undo, redo and shake buttons; on phones those items are built but never
		// added to a menu.
		if (GameConfig.isTablet) {
			menu = CCMenu.menu(shavingKitIcon, undoItem, redoItem, shakeOn, shakeOff, menuIcon);
		} else {
			menu = CCMenu.menu(shavingKitIcon, menuIcon);
		}

		// Share button
		CCSprite photoIconSprite = CCSprite.sprite("Images/UI/button_share.png");
		photoIcon = MenuItemMeta.item(photoIconSprite, photoIconSprite, photoIconSprite, this, "photoClick");
		photoIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		if (GameConfig.isHD) {
			photoIcon.setAnchor(CGPoint.ccp(mx * 305, 40));
		} else {
			photoIcon.setAnchor(CGPoint.ccp(mx * 305, 30));
		}

		menu.addChild(photoIcon);

		menu.setIsTouchEnabled(true);
		// Z 22 keeps the menu above the kit (20) and the config panel (21).
		addChild(menu, 22);
		menu.setAnchorPoint(CGPoint.zero());
		menu.setPosition(CGPoint.zero());

		if (GameConfig.isHD) {
			touchHelp = CCSprite.sprite("Images/UI/touchtoShave.png");
			shakeHelp = CCSprite.sprite("Images/UI/shaketoGrow.png");
		} else {
			touchHelp = CCSprite.sprite("Images/UI/Text-Touch.png");
			shakeHelp = CCSprite.sprite("Images/UI/Text-Shake.png");
		}
		addChild(touchHelp, 17);
		addChild(shakeHelp, 16);

		// The shake banner is positioned and rotated in showShakeHelp; here it only starts hidden.
		shakeHelp.setAnchorPoint(CGPoint.ccp(1, 0.5f));
		shakeHelp.setOpacity(255);
		shakeHelp.setVisible(false);
		shakeHelp.setScale(scaleX);
		shakeHelp.setScale(scaleX);
		hasShownShakeHelp = false;

		touchHelp.setAnchorPoint(CGPoint.ccp(1, 0.5f));
		if (GameConfig.isHD) {
			shakeHelp.setPosition(CGPoint.ccp(screenWidth, 0.5f * screenHeight - 20 * scaleY));
			touchHelp.setPosition(CGPoint.ccp(screenWidth, 0.5f * screenHeight + 50 * scaleY));
		} else {
			shakeHelp.setPosition(CGPoint.ccp(screenWidth, 0.5f * screenHeight - 20 * scaleY));
			touchHelp.setPosition(CGPoint.ccp(screenWidth, 0.5f * screenHeight + 10 * scaleY));
		}
		touchHelp.setOpacity(255);
		touchHelp.setVisible(false);
		touchHelp.setScaleX(scaleX);
		touchHelp.setScaleY(scaleX);

		// Pull settings
		shakeHelpCount = SaveDataHandler.loadIntegerForKey("shakeHelp", 0);
		touchHelpCount = SaveDataHandler.loadIntegerForKey("touchHelp", 0);
		showTouchHelp();
		// Runs after hairSpots is filled, because both the restore and standardHair walk every
		// spot.
		loadFromDefaults();

		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);

		// Non-upgraded users
		if( !GameConfig.isUpgraded ) { 
			// get the get premium links
			loadInfoFromSite(); 
		}
		
		Debug.e("marketUrl: " + marketUrl); 
		Debug.e("learnMoreUrl: " + learnMoreUrl); 
		
		// TOOL - strip code
		if (!SaveDataHandler.loadBooleanForKey("hasCheckedStrips", false)) { 
			// only called once on initial launch
			checkAndUpdateWaxStripsUsed();  
		} 
		
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("strip.png");
        CGRect rect = frame.getRect(); 
        // Hidden until strip mode begins; setupWaxStrip recentres it and resets its texture each
        // time.
        waxStripSprite = CCSprite.sprite( sheet, rect ); 
        waxStripSprite.setVisible(false); 
        waxStripSprite.setPosition(CGPoint.ccp(Utils.screenSize.width/2, Utils.screenSize.height/2));
        sheet.addChild(waxStripSprite,5); 
        
        // add the strip pull animation -----------------------------------------------------------------
        stripPeelAnim  = CCAnimationCache.sharedAnimationCache().animationByName("stripPeelAnim");
        if (stripPeelAnim == null)  
        {
        	stripPeelAnim = CCAnimation.animation("stripPeelAnim", 0.1f); 
        	for (int i = 1; i < 6; i++) //frames in animation sequence
        	{ 	 
        		frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("strip_pull0" + i + ".png"); 
        		animFrames[i] = frame.getRect(); 
        		stripPeelAnim.addFrame(sheet.getTexture(), animFrames[i]); 
        	}  
        	CCAnimationCache.sharedAnimationCache().addAnimation(stripPeelAnim, "stripPeelAnim");
        } 
	    
        frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("crosshair.png");
        rect = frame.getRect(); 
        // Crosshair marker that follows the strip centre while it is being placed.
        waxStripPlacementSprite = CCSprite.sprite( sheet, rect );  
        waxStripPlacementSprite.setVisible(false); 
        waxStripPlacementSprite.setPosition(waxStripSprite.getPosition()); 
        waxStripPlacementSprite.setAnchorPoint(CGPoint.ccp(0.5f , 0.5f)); //center sprite on anchor point
        sheet.addChild(waxStripPlacementSprite,6);
        
        peelStart = CGPoint.zero();
        
		// reset layer gesture detector touch listener
		CCDirector.sharedDirector().getActivity().getCurrentFocus().setOnTouchListener(GestureHandler.sharedHandler().getTouchListener()); 
		//start level timer
		PlayerData.data().startClock(); 
		
		// Preload the kit and config so they present quickly the first time
		ShaveKitLayer.sharedKit();
		ConfigLayer.sharedConfig();  
		MoPubHandler.fadeInAd();
	}

	/**
	 * Upgraded users get a zero-size top rect, so no top area is blocked from touches.
	 */
	private void createAdBar() {
		if (GameConfig.isUpgraded) {
			menuBarTopRect = CGRect.make(0, 0, 0, 0);
		} else {
			float screenWidth = GameActivity.screenSize.width;
			float screenHeight = GameActivity.screenSize.height;
			CGRect rect = MoPubHandler.getAdRect();

			// Ad background
			String filePath;
			if (GameConfig.isHD) {
				filePath = "menuBar@iPad.png";
			} else {
				filePath = "menuBar.png";
			}
			CCSpriteFrame adback = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(filePath);
			CGRect adrect = adback.getRect();

			CCSprite barSprite = CCSprite.sprite(sheet, adrect);
			barSprite.setPosition(CGPoint.ccp(0, screenHeight));
			if (GameConfig.isHD) {
				barSprite.setAnchorPoint(CGPoint.ccp(0, 0));
				float offsetY = 11;
				float fx = screenWidth / adrect.size.width;
				// On HD the bar hangs from the top edge with a negative Y scale flipping it
				// downward, and the scale leaves out 11 pixels of the image; for a 90-pixel ad and
				// a 101-pixel image fy = 90/90 = 1.
				float fy = rect.size.height / (adrect.size.height - offsetY);
				barSprite.setScaleX(fx);
				barSprite.setScaleY(-fy);

			} else {
				// On SD the bar is anchored at its top-left corner and scaled so its full height
				// matches the ad height.
				barSprite.setAnchorPoint(CGPoint.ccp(0, 1));
				float fx = screenWidth / adrect.size.width;
				float fy = rect.size.height / adrect.size.height;
				barSprite.setScaleX(fx);
				barSprite.setScaleY(fy);
			}
			sheet.addChild(barSprite, 20);

			// Blocks touches only over the ad-height strip at the top of the screen.
			menuBarTopRect = CGRect.make(0, screenHeight - rect.size.height, screenWidth, rect.size.height);

		}
	}

	/**
	 * Both buttons share the anchor; the one not in use is moved to -1024 so it cannot be hit,
	 * while the other takes the anchor and is shown.
	 */
	public void shakeClick(Object sender) {
		if (sender == shakeOn) {
			GameConfig.setShakeEnabled(true);
			shakeOn.setVisible(false);
			shakeOff.setPosition(shakeOn.anchor);
			shakeOn.setPosition(CGPoint.ccp(-1024, -1024));
			shakeOff.setIsEnabled(true);
			shakeOff.setVisible(true);
		} else {
			GameConfig.setShakeEnabled(false);
			shakeOn.setVisible(true);
			shakeOn.setIsEnabled(true);
			shakeOn.setPosition(shakeOff.anchor);
			shakeOff.setPosition(CGPoint.ccp(-1024, -1024));
			shakeOff.setVisible(false);
		}
	}

	/**
	 * Does nothing while the kit is closed.
	 */
	public void updateShaveKitStrips() {
		if (shaveKit != null) {
			shaveKit.updateStripsDisplay();
		}
	}

	@SuppressWarnings("unused")
	public void clickShavingKit(Object sender) {
		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;
        if(waxPeelingMode)
        {
        	resetWaxStripAfterPull(); 
        } 
		if (configDisplayed) {
			clickConfig(null);
		}
		if (shaveKit != null) {
			shaveKit.popoverArrow.stopAllActions();
			shaveKit.stopAllActions();
			shaveKit.enableKitItems(false);
			// Fix arrow opacity
			CCFadeOut fade = CCFadeOut.action(0.15f);
			shaveKit.popoverArrow.runAction(fade);
			CCDelayTime delay = CCDelayTime.action(0.15f);
			CCMoveTo exit = CCMoveTo.action(0.3f, CGPoint.ccpAdd(shaveKit.getPosition(), CGPoint.ccp(-shaveKit.layerWidth, 0)));
			CCSequence seq = CCSequence.actions(delay, exit);
			shaveKit.runAction(seq);
			// Remove the kit
			this.schedule("shaveKitExit", 0.45f);
			shaveKitDisplayed = false;
			if (!GameConfig.isHD) {
				if (photoIcon != null) {
					photoIcon.setVisible(true);
				}
				menuIcon.setVisible(true);

				MoPubHandler.fadeInAd();
			}
		} else {
			shaveKitDisplayed = true;
			shaveKit = ShaveKitLayer.sharedKit();
			shaveKit.enableKitItems(true);
			shaveKit.setAnchorPoint(CGPoint.zero());
			shaveKit.updateStripsDisplay(); 
			addChild(shaveKit, 20);
			// Opening starts one layerWidth off the left edge, resting on the bottom bar.
			shaveKit.setPosition(CGPoint.ccpAdd(CGPoint.ccp(0, menuBarBottomRect.size.height), CGPoint.ccp(-shaveKit.layerWidth, 0)));
			// Determine position
			CGPoint testPoint = CGPoint.zero();
			if (shaveKit.layerWidth > screenWidth) {
				// An oversized kit is offset by half its overflow to centre it; a 900-wide kit on
				// an 800 screen gets x 50 and finishes at -50.
				testPoint.x = (shaveKit.layerWidth - screenWidth) / 2.0f;
			}
			if (shaveKit.layerHeight > screenHeight) {
				testPoint.y = (shaveKit.layerHeight - screenHeight) / 2.0f;
			}
			// Animate position
			CCMoveTo enter = CCMoveTo.action(0.3f, CGPoint.ccpAdd(shaveKit.getPosition(), CGPoint.ccp(shaveKit.layerWidth - testPoint.x, -testPoint.y)));
			shaveKit.runAction(enter);
			// Fade the popover
			CCDelayTime delay = CCDelayTime.action(0.3f);
			CCFadeIn fade = CCFadeIn.action(0.15f);
			CCSequence seq = CCSequence.actions(delay, fade);
			// The arrow fades in only after the 0.3 s slide ends.
			shaveKit.popoverArrow.runAction(seq);
			// On SD the other icons and the ad are hidden while the kit is open and restored when
			// it closes.
			if (!GameConfig.isHD) {
				if (photoIcon != null) {
					photoIcon.setVisible(false);
				}
				menuIcon.setVisible(false);
				MoPubHandler.fadeOutAd();
			}
		}
	}


	@SuppressWarnings("unused")
	public void shaveKitExit(float dt) {
		unschedule("shaveKitExit");
		//if user opened kit and choose a strip item don't display it yet -----------------------------------------
			if(GameConfig.toolType == ToolType.TOOL_STRIP)
			{
				enterWaxStripMode();
			} 
			else
			{
				waxStripSprite.setVisible(false);
				waxStripPlacementSprite.setVisible(false); 
				waxStripMode = false; 
			}
		//------------------------------------------------------------------------------------------------------- 
		if (shaveKit != null) {
			this.removeChild(shaveKit, true);
		}
		shaveKit = null;
	}
	
	/**
	 * Sets up and shows the strip before strip touches are honoured.
	 */
	public void enterWaxStripMode()
	{
		 setupWaxStrip(); 
		 waxStripMode = true;
		 return; 
	}

	@SuppressWarnings("unused")
	public void clickConfig(Object sender) {
		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;
		if (shaveKitDisplayed) {
			clickShavingKit(null);
		}
		if (config != null) {
			config.popoverArrow.stopAllActions();
			config.stopAllActions();
			// Fix arrow opacity
			CCFadeOut fade = CCFadeOut.action(0.15f);
			config.popoverArrow.runAction(fade);
			CCDelayTime delay = CCDelayTime.action(0.15f);
			CCMoveTo exit = CCMoveTo.action(0.3f, CGPoint.ccpAdd(config.getPosition(), CGPoint.ccp(config.layerWidth, 0)));
			CCSequence seq = CCSequence.actions(delay, exit);
			config.runAction(seq);
			// Remove the config
			this.schedule("configExit", 0.45f);
			configDisplayed = false;
			if (!GameConfig.isHD) {
				if (photoIcon != null) {
					photoIcon.setVisible(true);
				}
				shavingKitIcon.setVisible(true);
				MoPubHandler.fadeInAd();
			}
		} else {
			configDisplayed = true;

			config = ConfigLayer.sharedConfig();

			// Refreshes the stats before the panel becomes visible.
			StatLayer.getSharedStatLayer().update();

			config.setAnchorPoint(CGPoint.zero());
			config.setPosition(CGPoint.ccpAdd(CGPoint.ccp(0, menuBarBottomRect.size.height), CGPoint.ccp(GameActivity.screenSize.width, 0)));
			addChild(config, 21);
			// Determine position
			CGPoint testPoint = CGPoint.zero();
			if (config.layerWidth > screenWidth) {
				testPoint.x = (config.layerWidth - screenWidth) / 2.0f;
			}
			if (config.layerHeight > screenHeight) {
				testPoint.y = (config.layerHeight - screenHeight) / 2.0f;
			}
			// Animate position
			CCMoveTo enter = CCMoveTo.action(0.3f, CGPoint.ccpAdd(config.getPosition(), CGPoint.ccp(-config.layerWidth + testPoint.x, -testPoint.y)));
			config.runAction(enter);
			// Fade the popover
			CCDelayTime delay = CCDelayTime.action(0.3f);
			CCFadeIn fade = CCFadeIn.action(0.15f);
			CCSequence seq = CCSequence.actions(delay, fade);
			config.popoverArrow.runAction(seq);
			if (!GameConfig.isHD) {
				if (photoIcon != null) {
					photoIcon.setVisible(false);
				}
				shavingKitIcon.setVisible(false);
				MoPubHandler.fadeOutAd();
			}
		}
	}

	@SuppressWarnings("unused")
	public void configExit(float dt) {
		unschedule("configExit");
		if (config != null) {
			config.saveAndQuit();
			this.removeChild(config, true);
		}
		config = null;
	}

	// Reads the GL frame buffer into a bitmap, swapping red and blue and flipping rows
	public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl) {
		int b[] = new int[(y + h) * w];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
		for (int i = 0, k = 0; i < h; i++, k++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				bt[(h - k - 1) * w + j] = pix1;
			}
		}
		Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
		return sb;
	}

	@SuppressWarnings("unused")
	public void captureImage(float dt) {
		// Unschedule and remove the flash color layer
		unschedule("captureImage");
		flash.removeFromParentAndCleanup(true);
		flash = null;
		// Bitmap bmp
		Bitmap screenshot = SavePixels(0, 0, CCDirector.sharedDirector().getOpenGLView().getWidth(), CCDirector.sharedDirector().getOpenGLView().getHeight(), CCDirector.gl);
		String path = MediaStore.Images.Media.insertImage(CCDirector.theApp.getContentResolver(), screenshot, null, null);
		screenshot.recycle();
		// A null path from insertImage means nothing was stored, and no share sheet opens.
		if (path == null) return;
		Uri uri = Uri.parse(path);
		// Pass it to sharing activity
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TITLE, "Check out this masterpiece I made with Shave Me! for iOS and Android!\n" + "http://link.example/title");
		share.putExtra(Intent.EXTRA_TEXT, "Get Shave Me! on #iOS & #Android. http://link.example/text Check out my latest #ShaveMe masterpiece!");
		share.putExtra(Intent.EXTRA_SUBJECT, "Check out my latest Shave Me! masterpiece");
		share.setType("image/jpeg");
		CCDirector.theApp.startActivity(Intent.createChooser(share, "Select sharing"));
	}

	/**
	 * Polled every frame until the CCHide at the end of the flash fade runs, then waits another
	 * 0.3 s before capturing.
	 */
	public void waitCaptureImage(float dt) {
		if(!flash.getVisible()){
			unschedule("waitCaptureImage");			
			schedule("captureImage", 0.3f);
		}
	}

	/**
	 * A non-null flash means a capture is pending, so repeated taps are ignored; open panels are
	 * closed so they are not in the image.
	 */
	public void photoClick(Object sender) {
		if( Utils.isSdPresent() ) { 
			if (flash == null) {
				// Remove the popups
				 
				if (configDisplayed) {
					clickConfig(null);
				}
				if (shaveKitDisplayed) {
					clickShavingKit(null);
				}
				float screenWidth = GameActivity.screenSize.width;
				float screenHeight = GameActivity.screenSize.height;

				flash = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 255), screenWidth, screenHeight);

				flash.setAnchorPoint(CGPoint.zero());
				addChild(flash, 100);

				CCInstantAction hide = CCHide.action();
				CCIntervalAction fadeOut = CCFadeTo.action(0.3f, 0);
				CCIntervalAction seq = CCSequence.actions(fadeOut, hide);
				flash.runAction(seq);

				this.schedule("waitCaptureImage");
			}
		} else { 
			DialogHandler.showAlertDialog(null, "Sharing functions in Shave Me! require a device with an SD card.", null, null, null, null, null, null); 
		} 
	}

	/**
	 * The banner pivots on an anchor beyond its right edge, swinging in to helpAngle, holding 5 s,
	 * then swinging out; shown at most 10 times across launches.
	 */
	private void showTouchHelp() {
		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;

		float scaleX = GameConfig.screenScaleX;
		float scaleY = GameConfig.screenScaleY;

		CGPoint startP = CGPoint.zero();
		float angleStart = 90;
		float angleEnd = 270;
		float hairWidth = 304;
		float yStart = 100;

		if (!touchHelp.getVisible() && touchHelpCount < 10) {
			touchHelp.setVisible(true);

			float x1 = hairWidth * scaleX * 0.5f;
			float y = yStart;
			if (GameConfig.isHD) {
				x1 = 669 * scaleX * 0.5f;
				y = 200;
			}
			if (helpAngle == 180) {
				startP = CGPoint.ccp(x1, (0.5f * screenHeight + y * scaleY));
				angleStart = 90;
				angleEnd = 270;
			} else {
				startP = CGPoint.ccp(screenWidth + x1, (0.5f * screenHeight + y * scaleY));
				angleStart = 270;
				angleEnd = 90;
			}

			// Anchor (1.5, 0.25) places the pivot half a banner width past its right edge, so
			// rotation sweeps it on and off screen.
			touchHelp.setAnchorPoint(CGPoint.ccp(1.5f, 0.25f));
			touchHelp.setPosition(startP);
			touchHelp.setRotation(angleStart);
			touchHelp.stopAllActions();
			CCIntervalAction fadeIn = CCRotateTo.action(0.35f, helpAngle);
			CCIntervalAction fadeDelay = CCDelayTime.action(5.0f);
			CCIntervalAction fadeOut = CCRotateTo.action(0.35f, angleEnd);
			touchHelp.runAction(CCSequence.actions(fadeIn, fadeDelay, fadeOut));

			SaveDataHandler.saveIntegerForKey("touchHelp", ++touchHelpCount);
		}
	}

	/**
	 * Shown at most once per setup, only when hairCount has fallen to the threshold, and only
	 * while the stored count is 6 or less, so in at most seven sessions.
	 */
	private void showShakeHelp() {
		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;

		float scaleX = GameConfig.screenScaleX;
		float scaleY = GameConfig.screenScaleY;

		CGPoint startP = CGPoint.zero();
		float angleStart = 90;
		float angleEnd = 270;
		float hairWidth = 304;
		float yStart = -25;

		if (!hasShownShakeHelp && hairCount <= shakeHelpThreshold && shakeHelpCount <= 6) {
			hasShownShakeHelp = true;
			shakeHelp.setVisible(true);

			float x1 = hairWidth * scaleX * 0.5f;
			float y = yStart;
			if (GameConfig.isHD) {
				x1 = 669 * scaleX * 0.5f;
			}

			if (helpAngle == 180) {
				startP = CGPoint.ccp(x1, (0.5f * screenHeight + y * scaleY));
				angleStart = 90;
				angleEnd = 270;
			} else {
				startP = CGPoint.ccp(screenWidth + x1, (0.5f * screenHeight + y * scaleY));
				angleStart = 270;
				angleEnd = 90;
			}

			shakeHelp.setAnchorPoint(CGPoint.ccp(1.5f, 0.25f));
			shakeHelp.setPosition(startP);
			shakeHelp.setRotation(angleStart);
			shakeHelp.stopAllActions();

			CCIntervalAction fadeIn = CCRotateTo.action(0.35f, helpAngle);
			CCIntervalAction fadeDelay = CCDelayTime.action(5.0f);
			CCIntervalAction fadeOut = CCRotateTo.action(0.35f, angleEnd);

			shakeHelp.runAction(CCSequence.actions(fadeIn, fadeDelay, fadeOut));

			SaveDataHandler.saveIntegerForKey("shakeHelp", ++shakeHelpCount);
		}
	}

	// Undo redo methods
	public void clickUndo(Object sender) {
		if (ShaveState.canUndo()) {
			restoreState(ShaveState.getUndo(), true);
		}
	}

	public void clickRedo(Object sender) {
		if (ShaveState.canRedo()) {
			restoreState(ShaveState.getRedo(), false);
		}
	}

	/**
	 * Disabled buttons are drawn at half opacity (127).
	 */
	private void checkUndoProhibit() {
		if (ShaveState.canUndo()) {
			undoItem.setIsEnabled(true);
			undoItem.setOpacity(255);
		} else {
			undoItem.setIsEnabled(false);
			undoItem.setOpacity(127);
		}

		if (ShaveState.canRedo()) {
			redoItem.setIsEnabled(true);
			redoItem.setOpacity(255);
		} else {
			redoItem.setIsEnabled(false);
			redoItem.setOpacity(127);
		}
	}

	/**
	 * One number per spot in index order; applyHairJSON depends on the same order and length.
	 */
	private JSONArray createHairJSON() {
		JSONArray map = new JSONArray();
		if (hairSpots != null) {
			for (HairSpot hairSpot : hairSpots) {
				if (hairSpot != null) {
					map.put(hairSpot.saveToNumber());
				}
			}
		}
		return map;
	}

	/**
	 * The map must hold exactly hairNum entries, so a save made with a different grid size is
	 * rejected. An entry that fails to read leaves its spot unchanged and adds nothing to
	 * hairCount.
	 */
	private boolean applyHairJSON(JSONArray map) {
		if (map != null) {
			if (map.length() == hairNum) {
				hairCount = 0;
				for (int i = 0; i < hairNum; i++) {
					try {
						hairCount += hairSpots[i].loadFromNumber(map.getInt(i));
					} catch (JSONException e) {
					}
				}
				loaded = true;
			} else {
				return false;
			}
		} else {
			return false;
		}
		checkUndoProhibit();
		return true;
	}

	/**
	 * Snapshots the current grid into history, then refreshes undo and redo buttons.
	 */
	private void saveState() {
		ShaveState.insert(ShaveState.stateWithJSON(createHairJSON()));
		checkUndoProhibit();
	}

	/**
	 * Undo and redo both apply the snapshot ShaveState hands back; a length mismatch leaves the
	 * grid as it is.
	 */
	private void restoreState(ShaveState state, boolean isUndo) {
		applyHairJSON(state.hairsJSON);
		checkUndoProhibit();
	}

	/**
	 * The stored array is the history with the current grid appended last; loadFromDefaults reads
	 * that last entry as the live map.
	 */
	public void saveToDefaults() {
		if (loaded) {
			SaveDataHandler.saveBooleanForKey("active", true);
			SaveDataHandler.saveIntegerForKey("version", 3);
			SaveDataHandler.saveIntegerForKey("shaveStatePosition", ShaveState.getPosition());
			JSONArray saveStates = ShaveState.save();
			saveStates.put(createHairJSON());
			SaveDataHandler.saveJSONArrayForKey("hairData", saveStates);
		}
	}

	/**
	 * Only saves marked active with version 3 or later are restored; otherwise the grid starts as
	 * full long hair. An active save with an empty array skips both the restore and standardHair.
	 */
	private boolean loadFromDefaults() {
		if (SaveDataHandler.loadBooleanForKey("active", false) && SaveDataHandler.loadIntegerForKey("version", 0) >= 3) {
			int position = SaveDataHandler.loadIntegerForKey("shaveStatePosition", 0);
			JSONArray array = SaveDataHandler.loadJSONArrayForKey("hairData", new JSONArray());
			if (array.length() > 0) {
				JSONArray map = array.optJSONArray(array.length() - 1);
				if (map != null) {
					// ShaveState receives the whole array, including the trailing live map.
					ShaveState.load(position, array);
					if (applyHairJSON(map)) {
						return true;
					} else {
						standardHair();
					}
				} else {
					standardHair();
				}
			}
		} else {
			standardHair();
		}
		checkUndoProhibit();
		return false;
	}

	/**
	 * Every spot becomes long hair worth 4, and the snapshot taken here becomes the first history
	 * state.
	 */
	private void standardHair() {
		hairCount = 0;
		// Base settings
		for (HairSpot hairSpot : hairSpots) {
			hairSpot.spawnTo(HairSpot.STATE_LONG);
			hairCount += 4;
		}
		loaded = true;
		// Save first state
		saveState();
		checkUndoProhibit();
	}

	public void colorHair() {
		for (HairSpot hairSpot : hairSpots) {
			int state = hairSpot.state;
			// Bloody, paper, creamed and waxed spots take the blood colour; all others take the
			// hair colour.
			if (state == HairSpot.STATE_BLOODY || state == HairSpot.STATE_PAPER || hairSpot.hasShavingCream || hairSpot.hasWax) {
				hairSpot.setBloodColor(GameConfig.getBloodColor());
			} else {
				hairSpot.setColor(GameConfig.getHairColor());
			}
		}
	}

	public void configUpdateHair() {
		colorHair();
		((Particles.ParticleLongHair) emitter[LONG_EMITTER]).updateColor();
		((Particles.ParticleShortHair) emitter[SHORT_EMITTER]).updateColor();
		((Particles.ParticleBlood) emitter[BLOOD_EMITTER]).updateColor();
	}

	public void configUpdateSkin() {
		for (CCSprite skin : skins) {
			if (GameConfig.isHD) {
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(GameConfig.getSkinTexture());
				skin.setDisplayFrame(frame);
			} else {
				skin.setTexture(CCTextureCache.sharedTextureCache().addImage(GameConfig.getSkinTexture()));
				skin.getTexture().setAliasTexParameters();
			}
		}
	}

	private void shakeIt() {
		if (hairSpots != null) {
			growHair(shakeCount);
		}
	}

	/**
	 * Sorts spots into state buckets; nonLong counts spots that can grow. Each pass grows one
	 * bloody spot; only when bloody is empty does it move to smooth, then stubble, short and
	 * medium, so a pass can grow one spot from each bucket that just emptied. A spot advances one
	 * step per shake, since grown spots are not re-added.
	 */
	private int growHair(int count) {
		ArrayList<HairSpot> bloody = new ArrayList<HairSpot>(hairSpots.length);
		ArrayList<HairSpot> smooth = new ArrayList<HairSpot>(hairSpots.length);
		ArrayList<HairSpot> stubbles = new ArrayList<HairSpot>(hairSpots.length);
		ArrayList<HairSpot> shorts = new ArrayList<HairSpot>(hairSpots.length);
		ArrayList<HairSpot> mediums = new ArrayList<HairSpot>(hairSpots.length);
		int nonLong = 0;
		for (HairSpot hairSpot : hairSpots) {
			nonLong++;
			switch (hairSpot.state) {
				case HairSpot.STATE_LONG:
					nonLong--;
					// Turn off extra items
					if (hairSpot.hasShavingCream) {
						hairSpot.randomGrowTo(HairSpot.STATE_LONG);
						hairSpot.hasShavingCream = false;
					}
					if (hairSpot.hasWax) {
						hairSpot.randomGrowTo(HairSpot.STATE_LONG);
						hairSpot.hasWax = false;
					}

					break;
				case HairSpot.STATE_BLOODY:
					bloody.add(hairSpot);
					break; // Grown to STATE_SMOOTH1
				case HairSpot.STATE_STUBBLE:
					stubbles.add(hairSpot);
					break; // Grown to STATE_SHORT
				case HairSpot.STATE_SHORT:
					shorts.add(hairSpot);
					break; // Grown to STATE_MEDIUM
				case HairSpot.STATE_MEDIUM:
					mediums.add(hairSpot);
					break; // Grown to STATE_LONG
				case HairSpot.STATE_SMOOTH1:
				case HairSpot.STATE_SMOOTH2:
				case HairSpot.STATE_SMOOTH3:
					smooth.add(hairSpot);
					break;
				default:
					nonLong--;
					break;
			}
		}
		if (nonLong != 0) {
			int hairsToGrow;
			if (GameConfig.isHD) {
				// HD grows quadratically with shake strength, SD linearly: shakeCount 80 gives
				// 6400/3 + 10 = 2143 passes on HD and 250 on SD.
				hairsToGrow = ((count * count) / 3) + 10;
			} else {
				hairsToGrow = (count * 3) + 10;
			}
			boolean onlyBloody = true;
			for (int i = 0; i < hairsToGrow; i++) {
				bloody = growFromArray(bloody);
				if (bloody.size() == 0) {
					onlyBloody = false;
					smooth = growFromArray(smooth);
					if (smooth.size() == 0) {
						stubbles = growFromArray(stubbles);
						if (stubbles.size() == 0) {
							shorts = growFromArray(shorts);
							if (shorts.size() == 0) {
								mediums = growFromArray(mediums);
							}
						}
					}
				}
			}
			// Play a sound if hair grows that isnt a split end
			int hairsGrown = bloody.size() + smooth.size() + stubbles.size() + shorts.size() + mediums.size();
			if ((nonLong - hairsGrown) > 0) {
				if (!onlyBloody) {
					SoundManager.playSound(SoundManager.SFX_HAIR_GROW);
				}
			}
			return hairsGrown;
		}
		return 0;
	}

	/**
	 * Removes the grown spot so it is not picked twice. hairCount rises by 1 per step, except
	 * bloody to smooth, which stays at 0.
	 */
	private ArrayList<HairSpot> growFromArray(ArrayList<HairSpot> array) {
		if (array.size() != 0) {
			// Math.random is in [0,1), so the floor is always a valid index.
			int pick = (int) Math.floor(Math.random() * array.size());
			HairSpot toGrow = array.get(pick);
			switch (toGrow.state) {
				case HairSpot.STATE_BLOODY:
					toGrow.randomGrowTo(HairSpot.STATE_SMOOTH1);
					break;
				case HairSpot.STATE_STUBBLE:
					hairCount++;
					toGrow.randomGrowTo(HairSpot.STATE_SHORT);
					break;
				case HairSpot.STATE_SHORT:
					hairCount++;
					toGrow.randomGrowTo(HairSpot.STATE_MEDIUM);
					break;
				case HairSpot.STATE_MEDIUM:
					hairCount++;
					toGrow.randomGrowTo(HairSpot.STATE_LONG);
					break;
				case HairSpot.STATE_SMOOTH1:
				case HairSpot.STATE_SMOOTH2:
				case HairSpot.STATE_SMOOTH3:
					hairCount++;
					toGrow.randomGrowTo(HairSpot.STATE_STUBBLE);
					break;
				default:
					break;
			}
			// Creams dry up when the hair grows back
			toGrow.hasShavingCream = false;
			toGrow.hasWax = false;
			array.remove(pick);
		}
		return array;
	}

	// Touch Actions
	// Shave all points in tiles which this hit
	int shaveNum = 0;
	ArrayList<CGPoint> shaveTiles = null;
	ArrayList<CGPoint> shavePixels = null;
	ArrayList<ShaveCursor> shaveCursors = null;
	/**
	 * lastX and lastY hold the last move delta; checkHairCutAtTile uses them for emitter speed and
	 * direction.
	 */
	float lastX;
	float lastY;

	/**
	 * Returns (-1,-1) for points off the grid. The row is truncated, but the column stays
	 * fractional; callers truncate only after combining it with the row. Odd rows add half a tile
	 * to undo their shift from setup. Example SD: point (55,47) gives row (47-0-6)/20 = 2, column
	 * (55-20+11)/20 = 2.3, index (int)(2*24 + 2.3) = 50.
	 */
	private CGPoint pixelToTile(CGPoint location) {
		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;

		if (location.x >= (tileSize.width + screenWidth)) {
			return CGPoint.ccp(-1, -1);
		}
		if (location.x < 0) {
			return CGPoint.ccp(-1, -1);
		}
		if (location.y > (tileSize.height + screenHeight)) {
			return CGPoint.ccp(-1, -1);
		}
		if (location.y < 0) {
			return CGPoint.ccp(-1, -1);
		}

		int y = (int) ((location.y - hairOffset.y + touchOffset.y) / tileSize.height);
		CGPoint pos = CGPoint.ccp(0, y);

		if (y >= hairHeight || y < 0) {
			return CGPoint.ccp(-1, -1);
		}
		if (y % 2 == 1) {
			pos.x = (location.x - hairOffset.x + halfSize.width
					+ touchOffset.x) / tileSize.width;
		} else {
			pos.x = (location.x - hairOffset.x + touchOffset.x) / tileSize.width;
		}
		if (pos.x >= hairWidth || pos.x < 0) {
			return CGPoint.ccp(-1, -1);
		}

		return pos;
	}

	/**
	 * Spread is a quarter of the angle and of the speed.
	 */
	private void emitterConfig(int i, float speed, float angle) {
		if (i > -1 && i < 3) {
			// Set emitter angle or speed
			emitter[i].setAngle(angle);
			emitter[i].setAngleVar(angle * 0.25f);

			emitter[i].setSpeed(speed);
			emitter[i].setSpeedVar(speed * 0.25f);
		}
	}

	/**
	 * Adds the tile to newHairs, shaves the spot, fires particles matching the clipping result,
	 * and adjusts hairCount by the weight change. Example: a move of (30, 40) sends long hair at
	 * speed 25 and blood at 100, both at 53.13 degrees.
	 */
	private boolean checkHairCutAtTile(CGPoint tilePos, CGPoint location, int shaverId) {
		if (tilePos.x != -1 && tilePos.y != -1) {
			int hairIndex = (int) ((tilePos.y) * hairWidth + (tilePos.x));
			int oldCount = 0;
			int newCount = 0;
			if (hairIndex >= 0 && hairIndex < hairNum) {
				// The index is recorded even when the spot turns out null, so that tile is skipped
				// for the rest of this event.
				if (!newHairs.contains(hairIndex)) {
					newHairs.add(hairIndex);
				}
				HairSpot hairSpot = hairSpots[hairIndex];
				if (hairSpot == null) {
					return false;
				}
				switch (hairSpot.state) {
					case HairSpot.STATE_MEDIUM:
						oldCount = 3;
						break;
					case HairSpot.STATE_SHORT:
						oldCount = 2;
						break;
					case HairSpot.STATE_STUBBLE:
						oldCount = 1;
						break;
					case HairSpot.STATE_LONG:
						oldCount = 4;
						break;
					default:
						break;
				}
				HairSpot.ClippingType event = hairSpot.shave(shaverId);

				switch (event) {
					case LONG:
						emitter[LONG_EMITTER].setPosition(location);
						emitterConfig(LONG_EMITTER, (float) Math.hypot(lastX, lastY) * 0.5f, (float) (Math.atan2(lastY, lastX) * 180 / Math.PI));
						for (int i = 0; i < 2; i++) {
							((Particles.ParticleLongHair) emitter[LONG_EMITTER]).updateColor();
							emitter[LONG_EMITTER].addParticle();
						}
						break;
					case SHORT:
						emitter[SHORT_EMITTER].setPosition(location);
						emitterConfig(SHORT_EMITTER, (float) Math.hypot(lastX, lastY) * 0.5f, (float) (Math.atan2(lastY, lastX) * 180 / Math.PI));
						for (int i = 0; i < 4; i++) {
							((Particles.ParticleShortHair) emitter[SHORT_EMITTER]).updateColor();
							emitter[SHORT_EMITTER].addParticle();
						}

						break;
					case BLOOD:
						long curTime = System.currentTimeMillis();
						// Vibration is rate-limited to once every 250 ms and lasts 100 ms.
						if (((curTime - lastVibrate) > 250) && (GameConfig.vibrateEnabled == true)) {
							lastVibrate = curTime;

							Vibrator v = (Vibrator) CCDirector.theApp.getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(100);
						}

						emitter[BLOOD_EMITTER].setPosition(location);
						emitterConfig(BLOOD_EMITTER, (float) Math.hypot(lastX, lastY) * 2.0f, (float) (Math.atan2(lastY, lastX) * 180 / Math.PI));
						for (int i = 0; i < 10; i++) {
							((Particles.ParticleBlood) emitter[BLOOD_EMITTER]).updateColor();
							emitter[BLOOD_EMITTER].addParticle();
						}
						break;
					default:
						break;
				}
				switch (hairSpot.state) {
					case HairSpot.STATE_MEDIUM:
						newCount = 3;
						break;
					case HairSpot.STATE_SHORT:
						newCount = 2;
						break;
					case HairSpot.STATE_STUBBLE:
						newCount = 1;
						break;
					case HairSpot.STATE_LONG:
						newCount = 4;
						break;
					default:
						break;
				}
				if (newCount != oldCount) {
					hairCount += (newCount - oldCount);
					showShakeHelp();
				}

				// user engagement stat
				PlayerData.data().incrementToolUsage(GameConfig.toolType);

				return true;
			}
		}
		return false;
	}

	/**
	 * Skips points while touch is off, beyond the 24-point cap, already collected in this call, or
	 * already hit in this event. An off-grid point gives index -hairWidth-1, passes here, and is
	 * rejected by checkHairCutAtTile.
	 */
	private void addShaveAt(CGPoint pnt) {
		if (isTouchEnabled_ && shaveNum < MAX_SHAVE_TILES) {
			CGPoint tilePos = pixelToTile(pnt);
			if (!shaveTiles.contains(tilePos)) {
				if (!newHairs.contains((int) (tilePos.y * hairWidth + tilePos.x))) {
					shavePixels.add(pnt);
					shaveTiles.add(pixelToTile(pnt));
					shaveNum++;
				}
			}
		}
	}

	/**
	 * With blood off, bloody spots turn smooth and a snapshot is saved so history holds the
	 * cleaned grid.
	 */
	public void updateBlood() {
		boolean bloodEnabled = GameConfig.bloodEnabled;
		emitter[BLOOD_EMITTER].setVisible(bloodEnabled);
		for (HairSpot hairSpot : hairSpots) {
			if (hairSpot != null) {
				switch (hairSpot.state) {
					case HairSpot.STATE_BLOODY:
						if (!bloodEnabled) {
							hairSpot.setHairState(HairSpot.STATE_SMOOTH1);
						}
						break;
					default:
						break;
				}
			}
		}
		if (!bloodEnabled) {
			saveState();
		}
	}

	// Optimized hair tile intensive shave function
	private boolean shaveAreaAt(CGPoint pnt, float sX, float sY, int shaverId) {
		shavePixels.clear();
		shaveTiles.clear();
		shaveNum = 0;
		CGPoint pntB = pnt;
		addShaveAt(pnt);

		switch (GameConfig.toolType) {
			case TOOL_ELECTRIC:
				pntB = pnt;
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(6 * sY, 6 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(12 * sY, 12 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-6 * sY, -6 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-12 * sY, -12 * sX)));
				pntB = CGPoint.ccpAdd(pnt, CGPoint.ccp(12 * sX, 12 * sY));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(6 * sY, 6 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(12 * sY, 12 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-6 * sY, -6 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-12 * sY, -12 * sX)));
				pntB = CGPoint.ccpAdd(pnt, CGPoint.ccp(-12 * sX, -12 * sY));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(6 * sY, 6 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(12 * sY, 12 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-6 * sY, -6 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-12 * sY, -12 * sX)));
				break;
			case TOOL_RAZOR:
				break;
			case TOOL_STRAIGHT:
				if (GameConfig.isHD) {
					addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(12 * sY, 12 * sX)));
					addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(-12 * sY, -12 * sX)));
				} else {
					addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(8 * sY, 8 * sX)));
					addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(16 * sY, 16 * sX)));
					addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(-8 * sY, -8 * sX)));
					addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(-16 * sY, -16 * sX)));
				}
				addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(24 * sY, 24 * sX)));
				addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(32 * sY, 32 * sX)));
				addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(-24 * sY, -24 * sX)));
				addShaveAt(CGPoint.ccpAdd(pnt, CGPoint.ccp(-32 * sY, -32 * sX)));
				break;
			case TOOL_TONIC:
				break;
			case TOOL_CREAM:
			case TOOL_WAX:
				pntB = pnt;
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(8 * sY, 8 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(16 * sY, 16 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-8 * sY, -8 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-16 * sY, -16 * sX)));
				pntB = CGPoint.ccpAdd(pnt, CGPoint.ccp(16 * sX, 16 * sY));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(8 * sY, 8 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(16 * sY, 16 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-8 * sY, -8 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-16 * sY, -16 * sX)));
				pntB = CGPoint.ccpAdd(pnt, CGPoint.ccp(-16 * sX, -16 * sY));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(8 * sY, 8 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(16 * sY, 16 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-8 * sY, -8 * sX)));
				addShaveAt(CGPoint.ccpAdd(pntB, CGPoint.ccp(-16 * sY, -16 * sX)));
				break;
			default:
				break;
		}

		// Shaving starts only after collection, so a spot hit by several pattern points is shaved
		// once per call.
		for (int i = 0; i < shaveNum; i++) {
			checkHairCutAtTile(shaveTiles.get(i), shavePixels.get(i), shaverId);
		}

		return true;
	}

	// Touch Interaction
	private boolean hasAccelerometerChanged;
	private float accelX;
	private float accelY;
	private float accelZ;
	/**
	 * Starts at -1 so the first reading passes the 50 ms throttle; diffTime holds the gap between
	 * accepted readings for shake speed.
	 */
	private long lastUpdate = -1;
	private long lastVibrate = -1;
	private long diffTime;
	private float last_x;
	private float last_y;
	private float last_z;

	/**
	 * Touches are rejected on either menu bar and while the kit or config panel is open.
	 */
	private boolean isTouchValid(CGPoint point) {
		return !CGRect.containsPoint(menuBarBottomRect, point) && !CGRect.containsPoint(menuBarTopRect, point) && !configDisplayed && !shaveKitDisplayed;
	}

	// Timer stop/start when entering kit
	public void onResume() {
		if (loaded) {
			// Init clock for statistics
			PlayerData.data().startClock();

			setIsAccelerometerEnabled(true);
			setIsTouchEnabled(true);
		}
	}

	public void onPause() {
		if (loaded) {
			PlayerData.data().stopClock();

			setIsAccelerometerEnabled(false);
			setIsTouchEnabled(false);

			// Removes any live cursor so no stroke survives a pause.
			if (shaveCursors != null) {
				for (ShaveCursor shaveCursor : shaveCursors) {
					sheet.removeChild(shaveCursor, true);
				}
				shaveCursors.clear();
			}
		}
	}
	
	// Cycle through the twelve male scream sounds
	public void playScream()
	{ 
		// Stepping with ++ assumes the scream constants from 01 to 12 are consecutive; after 12 it
		// wraps back to 01.
		SoundManager.playSound(screamSound);
		if(screamSound == SoundManager.SFX_MALE_SCREAM12) {
			screamSound = SoundManager.SFX_MALE_SCREAM01; 
		}
		else {
			screamSound++; 
		}
	} 
	    
	/**
	 * Takes the strip axis slope from its rotation (negated because sprite rotation is clockwise),
	 * finds the angle between that axis and the line to the point, and splits the distance into
	 * across and along parts. Example: rotation 0 and a point 30 right of centre give across 0 and
	 * along 30; both are compared to a third of the texture, with width and height swapped.
	 */
	public boolean isPointWithinStrip(CGPoint location)
	{ 
 	    double slopeStripRotation = Math.tan(-1 * CCMacros.CC_DEGREES_TO_RADIANS(waxStripSprite.getRotation()));
 	    double diffX = location.x - waxStripSprite.getPosition().x;  
 	    double diffY = location.y - waxStripSprite.getPosition().y;   
 	    double slopeTouchToCenter = diffY / diffX;  
 	    double slopeDiff = (slopeStripRotation - slopeTouchToCenter) / (1 + (slopeStripRotation * slopeTouchToCenter));
 	    double ang = Math.atan(slopeDiff); 
 	    float distanceTouchToCenter = CGPoint.ccpDistance(location, waxStripSprite.getPosition());   
 	    double width = Math.abs(Math.sin(ang) * distanceTouchToCenter);   
 	    double height = Math.abs(Math.cos(ang) * distanceTouchToCenter);     
 	    float stripWidth = waxStripSprite.getTextureRect().size.height;
 	    float stripHeight = waxStripSprite.getTextureRect().size.width;  

 	    return ((width < (stripWidth / 3)) && (height < (stripHeight / 3)));
	} 

	/**
	 * In strip mode every double tap is consumed. A tap near the strip places it only if some
	 * waxed spot lies under it: the texture changes to the waxed strip and peeling mode begins.
	 * Here the sizes are half the texture width and half its height, unswapped.
	 */
	public boolean onDoubleTapEvent(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getRawX(), event.getRawY()));
		if (waxStripMode) {
			waxPeeled = false;
			float slopeStripRotation = (float) Math.tan(-1 * CCMacros.CC_DEGREES_TO_RADIANS(waxStripSprite.getRotation()));

			float diffX = point.x - waxStripSprite.getPosition().x;
			float diffY = point.y - waxStripSprite.getPosition().y;
			float slopeTouchToCenter = diffY / diffX;

			float slopeDiff = (slopeStripRotation - slopeTouchToCenter) / (1 + (slopeStripRotation * slopeTouchToCenter));
			double ang = Math.atan(slopeDiff);
			// get X, Y component of touch point
			double distanceTouchToCenter = CGPoint.ccpDistance(point, waxStripSprite.getPosition());
			double width = Math.abs(Math.sin(ang) * distanceTouchToCenter);
			double height = Math.abs(Math.cos(ang) * distanceTouchToCenter);

			// find width and height of strip
			double stripWidth = waxStripSprite.getTextureRect().size.width;
			double stripHeight = waxStripSprite.getTextureRect().size.height;

			if ((width < (stripWidth / 2))
					&& ((height < (stripHeight / 4)) || (height > (stripHeight / 4) && height < (stripHeight / 2)))) {

				boolean isAnyWax = false;
				boolean isOnWax = false;
				for (int i = 0; i < hairNum; i++) {
					if (hairSpots[i].hasWax) {
						isAnyWax = true;
						CGPoint hairLocation = hairSpots[i].getPosition();

						if (isPointWithinStrip(hairLocation)) {
							isOnWax = true;
							break;
						}
					}
				}

				// With no wax anywhere the user is told to place wax; with wax only elsewhere the
				// tap is silently consumed.
				if (!isAnyWax) {
					DialogHandler.showAlertDialog("Wax Strips", "Before using a wax strip, you must first place some wax. Please select the wax tool!", null, null, null, null, null, null);
					return true;
				} else if (!isOnWax) {
					return true;
				} else {
					// remove wax strip graphic from strip ---------------------
					CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("strip_wax.png");
					CGRect rect = frame.getRect();
					waxStripSprite.setTextureRect(rect);
					waxStripPlacementSprite.setVisible(false);

					peelStart = point; // once set, user has x pixels to move up or down to get strip off
					waxPeelingMode = true;
					waxStripMode = false;
				}
				return true;
			}
			return true;
		}
		return false;
	}

	
	/**
	 * Only one cursor exists at a time; a second finger is ignored while one is live. On SD the
	 * icons slide 50 scaled pixels toward their corners and fade while the finger is down.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Hide the menu icons while touching
		if (!GameConfig.isHD) {
			if (!shaveKitDisplayed && !configDisplayed && iconsDisplayed) {
				// Remove the menu items
				if (shavingKitIconRotation != null) {
					shavingKitIcon.stopAction(shavingKitIconRotation);
				}
				CCMoveTo move = CCMoveTo.action(0.3f, CGPoint.ccpAdd(shavingKitIcon.anchor, CGPoint.ccp(-50 * shavingKitIcon.getScaleX(), -50 * shavingKitIcon.getScaleY())));
				CCFadeTo fade = CCFadeTo.action(0.3f, 0);
				shavingKitIcon.runAction(CCSpawn.actions(move, fade));
				shavingKitIcon.unselected();
				shavingKitIcon.setIsEnabled(false);
				if (menuIconRotation != null) {
					menuIcon.stopAction(menuIconRotation);
				}
				CCMoveTo moveMenu = CCMoveTo.action(0.3f, CGPoint.ccpAdd(menuIcon.anchor, CGPoint.ccp(50 * menuIcon.getScaleX(), -50 * menuIcon.getScaleY())));
				CCFadeTo fadeMenu = CCFadeTo.action(0.3f, 0);
				menuIcon.runAction(CCSpawn.actions(moveMenu, fadeMenu));
				menuIcon.unselected();
				menuIcon.setIsEnabled(false);
				if (photoIcon != null) {
					CCMoveTo movePhoto = CCMoveTo.action(0.3f, CGPoint.ccpAdd(photoIcon.anchor, CGPoint.ccp(0, -50 * photoIcon.getScaleY())));
					CCFadeTo fadePhoto = CCFadeTo.action(0.3f, 0);
					photoIcon.runAction(CCSpawn.actions(movePhoto, fadePhoto));
					photoIcon.unselected();
					photoIcon.setIsEnabled(false);
				}

				iconsDisplayed = false;
			}

		}

		// Both lists start empty so hits from the previous touch do not block this one.
		newHairs.clear();
		oldHairs.clear();

		// Only one shave cursor at a time
		if (shaveCursors.size() <= 0) {
			CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getRawX(), event.getRawY()));
			if (isTouchValid(point)) { 
				// Cursors have tool state dependent variables that need init
				// Init proper shave cursor
				if (waxStripMode) {
					waxPeeled = false;
					float slopeStripRotation = (float) Math.tan(-1 * CCMacros.CC_DEGREES_TO_RADIANS(waxStripSprite.getRotation()));

					// touch in strip
					float diffX = point.x - waxStripSprite.getPosition().x;
					float diffY = point.y - waxStripSprite.getPosition().y;
					float slopeTouchToCenter = diffY / diffX;

					float slopeDiff = (slopeStripRotation - slopeTouchToCenter) / (1 + (slopeStripRotation * slopeTouchToCenter));
					double ang = Math.atan(slopeDiff);
					// get X, Y component of touch point
					double distanceTouchToCenter = CGPoint.ccpDistance(point, waxStripSprite.getPosition());
					double width = Math.abs(Math.sin(ang) * distanceTouchToCenter);
					double height = Math.abs(Math.cos(ang) * distanceTouchToCenter);

					// find width and height of strip
					double stripWidth = waxStripSprite.getTextureRect().size.height;
					double stripHeight = waxStripSprite.getTextureRect().size.width;

					// The inner quarter of the strip's length drags it; the band from a quarter to
					// a half rotates it. The offset keeps the strip from jumping to the finger.
					if ((width < (stripWidth / 2)) && (height < (stripHeight / 4))) {
						stripTouchingDrag = true;
						touchStripOffset = CGPoint.ccp(waxStripSprite.getPosition().x - point.x, waxStripSprite.getPosition().y - point.y); 
					} else if ((width < (stripWidth / 2)) && ((height > (stripHeight / 4)) && (height < (stripHeight / 2)))) {
						stripTouchingRotate = true;
						sStartX = (int) point.x;
						rotateCounter = 0;
					}

					if (waxPeelingMode) {
						peelStart = point; // once set, user has x pixels to
											// move up or down to get strip off
					}
				} else if (GameConfig.toolType != ToolType.TOOL_STRIP) {
					ShaveCursor shaveCursor = new ShaveCursor(); 
					// Add the shave cursor for updating
					sheet.addChild(shaveCursor, 5);

					shaveCursors.add(shaveCursor);

					shaveCursor.touch = event;
					shaveCursor.touchId = 0;
					shaveCursor.lastTouch = point;
					lastX = 0;
					lastY = 0;
					shaveCursor.setVisible(true);
					shaveCursor.setPosition(point);
					// The cursor must take the current tool's look before the per-tool rotation
					// below is applied.
					shaveCursor.setCursorTool();
					switch (GameConfig.toolType) {
						case TOOL_RAZOR:
							shaveCursor.updateRotations(CGPoint.ccp(lastX, lastY));
							shaveCursor.setRotation(shaveCursor.getRotation() - 90);
							break;
						case TOOL_STRAIGHT:
							shaveCursor.updateRotations(CGPoint.ccp(lastX, lastY));
							shaveCursor.setRotation(shaveCursor.getRotation() - 90);
							break;
						case TOOL_ELECTRIC:
							shaveCursor.setRotation(deviceOrientation);
							// The electric and cream loops resume here and pause again in
							// ccTouchesEnded.
							SoundManager.resumeSound(SoundManager.SFX_ELECTRIC_LOOP);
							break;
						case TOOL_CREAM:
							shaveCursor.rotateTo(deviceOrientation);
							SoundManager.resumeSound(SoundManager.SFX_SHAVING_CREAM_LOOP);
							break;

						default:
							shaveCursor.setRotation(deviceOrientation);
							break;
					}
					// Turns cursor rotation into a direction: tan beyond 150 in size becomes
					// (0,1), beyond 2 is clamped to plus or minus 1, then Y is negated. Example:
					// 30 degrees gives tan 0.577, so distY -0.577 and distX 1; 90 degrees gives
					// distX 0 and distY -1.
					float testAngle = shaveCursor.getRotation() + 360;
					float rad = (float) Math.toRadians(testAngle);
					float tan = (float) Math.tan(rad);
					float distX = 1;
					float distY = tan;
					if ((distY > 150) || (distY < -150)) {
						distY = 1.0f;
						distX = 0.0f;
					}
					if (distY > 2.0f) {
						distY = 1.0f;
					}
					if (distY < -2.0f) {
						distY = -1.0f;
					}
					distY = -distY;

					// single image tools shave only on release
					if ((GameConfig.toolType != ToolType.TOOL_TWEEZER)
							&& (GameConfig.toolType != ToolType.TOOL_STRAIGHT)) {
						// The straight razor also shaves only during moves, never at touch start.
						shaveAreaAt(point, distY, distX, 0);
					}
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getRawX(), event.getRawY()));

		if (waxPeelingMode && (CGPoint.ccpDistance(peelStart, point) > 100) && !waxPeeled)
		{
			waxPeeled = true;
			for (int i = 0; i < hairNum; i++)
			{
				if (hairSpots[i].hasWax && isPointWithinStrip(hairSpots[i].getPosition())) {
					hairSpots[i].shave(0);
				}
			} 

			CCAnimate animate = CCAnimate.action(stripPeelAnim);  
			CCRepeat repeat = CCRepeat.action(animate, 1);
			CCSequence seq = CCSequence.actions(repeat,  CCCallFunc.action(this, "resetWaxStripAfterPull")); 
			// The shift runs along the reversed strip axis: rotation 0 moves it (-110, 0) and
			// rotation 90 moves it (0, 110).
			float xmove = (float) Math.cos(Math.toRadians(180 - waxStripSprite.getRotation())) * 110;
			float ymove = (float) Math.sin(Math.toRadians(180 - waxStripSprite.getRotation())) * 110;
			waxStripSprite.setPosition(CGPoint.ccpAdd(waxStripSprite.getPosition(), CGPoint.ccp(xmove,ymove))); //shift the strip

			waxStripSprite.runAction(seq); 
			SoundManager.playSound(SoundManager.SFX_STRIP);
			// The scream is delayed 0.3 s behind the strip sound.
			runAction(CCSequence.actions(CCDelayTime.action(0.3F), CCCallFunc.action(this,  "playScream"))); 

			//decrement strips left for corresponding strip------------------------------------------------------------------------ 
			if(SaveDataHandler.loadIntegerForKey("numberStrips", 0) > 0 ) { 
				SaveDataHandler.saveIntegerForKey("numberStrips", SaveDataHandler.loadIntegerForKey("numberStrips", 0)-1);
			}
			else { 
				int numStrips = SaveDataHandler.loadIntegerForKey("numberTapjoyStrips", 0); 
				numStrips--; 
				TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(1,  TapjoyCurrencyHandler.sharedHandler());
				SaveDataHandler.saveIntegerForKey("numberTapjoyStrips", numStrips); 
			} 
			//check if empty------------------------------------------------------------------------------------------
			if( SaveDataHandler.loadIntegerForKey("numberTapjoyStrips", 0) + SaveDataHandler.loadIntegerForKey("numberStrips", 0) <= 0) {
				ShaveKitLayer.sharedKit().zeroStripsLeft();
			} 
			// The first-use event is queued, flushed and flagged once.
			if( !SaveDataHandler.loadBooleanForKey("hasUsedStrips", false) ) { // if first time tracking event
				ReportingHandler.sharedReportingHandler().queueEvent("promo","strips");
				ReportingHandler.sharedReportingHandler().dumpEvents();
				SaveDataHandler.saveBooleanForKey("hasUsedStrips", true); 
			}
			return true;
		}

		if (waxStripMode) {
			if (stripTouchingDrag) { 
             	waxStripSprite.setPosition( CGPoint.ccpAdd ( point, touchStripOffset ) );  
             	waxStripPlacementSprite.setPosition(waxStripSprite.getPosition());
			}
			else if (stripTouchingRotate)   {
				double diffX = point.x - waxStripSprite.getPosition().x;
				double diffY = point.y - waxStripSprite.getPosition().y; 
				double slopeTouchToCenter = diffY / diffX;
			
				// atan only covers -90 to 90 degrees, so the strip follows the finger's line
				// through its centre over half a turn, negated for clockwise rotation.
				waxStripSprite.setRotation((CCMacros.CC_RADIANS_TO_DEGREES((float) (Math.atan(slopeTouchToCenter))) ) * - 1);
			}
		} else if (GameConfig.toolType != ToolType.TOOL_STRIP) { 
			// Cleared per move event so addShaveAt only skips tiles already hit in this event.
			newHairs.clear();
			// For the first touch (Keep shave cursor in sync with touch)
			if (shaveCursors.size() > 0) {
				ShaveCursor shaveCursor = shaveCursors.get(0);
				{
					lastX = point.x - shaveCursor.lastTouch.x;
					lastY = point.y - shaveCursor.lastTouch.y;
					shaveCursor.setPosition(point);
					// Fine tune rotation based on movement
					switch (GameConfig.toolType) {
						case TOOL_RAZOR:
							shaveCursor.updateRotations(CGPoint.ccp(lastX, lastY));
							break;
						case TOOL_STRAIGHT:
							shaveCursor.updateRotations(CGPoint.ccp(lastX, lastY));
							break;
						default:
							break;
					}
					// Determine the shave direction from the cursor rotation
					float testAngle = shaveCursor.getRotation() + 360;
					float rad = (float) Math.toRadians(testAngle);
					float tan = (float) Math.tan(rad);
					float distX = 1;
					float distY = tan;
					if ((distY > 150) || (distY < -150)) {
						distY = 1.0f;
						distX = 0.0f;
					}
					if (distY > 2.0f) {
						distY = 1.0f;
					}
					if (distY < -2.0f) {
						distY = -1.0f;
					}
					distY = -distY;
					if (GameConfig.toolType != ToolType.TOOL_TWEEZER) {
						// Calculate the slope of this touch and add points
						// along the path
						float adx = Math.abs(lastX);
						float ady = Math.abs(lastY);
						// Moves longer than half a tile are filled in. Steps run along the longer
						// axis from the full delta toward zero, half a tile at a time. Example SD:
						// delta (40, 10) gives dyr 0.25 and steps 40, 30, 20, 10, shaving at point
						// minus (40,10), (30,7.5), (20,5) and (10,2.5) before the final point.
						if (adx > halfSize.width || ady > halfSize.height) {
							// Determine the longest axis
							int cx;
							int cy;
							int x;
							int y;
							float k;
							float dxr;
							float dyr;
							float dt;
							dxr = 1;
							dyr = 1;
							dt = lastX;
							if (ady > adx) {
								// Y is the longest
								dt = lastY;
								if (lastY == 0) {
									dxr = 0;
								} else {
									dxr = lastX / lastY;
								}
							} else {
								if (lastX == 0) {
									dyr = 0;
								} else {
									dyr = lastY / lastX;
								}
							}
							// Loop from the current point downwards by a size
							// of half.width
							if (dt > 0) {
								for (k = dt; k > (0); k -= halfSize.width) {
									cx = (int) (point.x - k * dxr);
									cy = (int) (point.y - k * dyr);
									// Absolute values keep filled-in points non-negative when a
									// step lands past the left or bottom edge.
									x = Math.abs(cx);
									y = Math.abs(cy);
									shaveAreaAt(CGPoint.make(x, y), distY, distX, 0);
								}
							} else {
								for (k = dt; k < (0); k += halfSize.width) {
									cx = (int) (point.x - k * dxr);
									cy = (int) (point.y - k * dyr);
									x = Math.abs(cx);
									y = Math.abs(cy);

									shaveAreaAt(CGPoint.make(x, y), distY, distX, 0);
								}
							}
						}
						shaveAreaAt(point, distY, distX, 0);
						shaveCursor.lastTouch = point;
					}
				}
			}
			// Spots hit in the previous move but not this one drop their shaver ids.
			for (int hairIndex : oldHairs) {
				if (!newHairs.contains(hairIndex)) {
					HairSpot hairSpot = hairSpots[hairIndex];
					hairSpot.removeShaverIds(false);
				}
			}
			// A clone is kept because newHairs is cleared at the next move event.
			oldHairs = (ArrayList<Integer>) newHairs.clone();
			return true;
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// A cancelled gesture ends the same way as a lift, so cursors and sounds are always
		// cleaned up.
		return ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Both strip zone flags are cleared on every lift, so a new touch must pick its zone
		// again.
		stripTouchingDrag = false;
		stripTouchingRotate = false;
		// Bring the menu icons back
		if (!GameConfig.isHD && !iconsDisplayed) {
			if (shavingKitIconRotation != null) {
				shavingKitIcon.stopAction(shavingKitIconRotation);
			}
			CCMoveTo move = CCMoveTo.action(0.3f, shavingKitIcon.anchor);
			CCFadeTo fade = CCFadeTo.action(0.3f, 255);
			shavingKitIcon.runAction(CCSpawn.actions(move, fade));
			shavingKitIcon.setIsEnabled(true);
			if (menuIconRotation != null) {
				menuIcon.stopAction(menuIconRotation);
			}
			CCMoveTo moveMenu = CCMoveTo.action(0.3f, menuIcon.anchor);
			CCFadeTo fadeMenu = CCFadeTo.action(0.3f, 255);
			menuIcon.runAction(CCSpawn.actions(moveMenu, fadeMenu));
			menuIcon.setIsEnabled(true);
			if (photoIcon != null) {
				CCMoveTo movePhoto = CCMoveTo.action(0.3f, photoIcon.anchor);
				CCFadeTo fadePhoto = CCFadeTo.action(0.3f, 255);
				photoIcon.runAction(movePhoto);
				photoIcon.runAction(fadePhoto);
				photoIcon.setIsEnabled(true);
			}

			iconsDisplayed = true;
		}

		boolean canSave = false;
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getRawX(), event.getRawY()));
		if (shaveCursors.size() > 0) {
			ShaveCursor shaveCursor = shaveCursors.get(0);
			// Tweezers pluck a single hair on release
			if (GameConfig.toolType == ToolType.TOOL_TWEEZER) {
				// Tweezers pluck only the tile under the release point.
				checkHairCutAtTile(pixelToTile(point), point, 0);
			}
			switch (GameConfig.toolType) {
				case TOOL_ELECTRIC:
					SoundManager.pauseSound(SoundManager.SFX_ELECTRIC_LOOP);
					break;
				case TOOL_CREAM:
					SoundManager.pauseSound(SoundManager.SFX_SHAVING_CREAM_LOOP);
					break;
				default:
					break;
			}
			sheet.removeChild(shaveCursor, true);
			shaveCursors.remove(shaveCursor);
			// Only a touch that owned a cursor pushes history, so strip moves and rejected touches
			// add no undo state.
			canSave = true;
		}
		// Every spot clears its shaver ids at the end of a touch, not only those touched.
		for (HairSpot spot : hairSpots) {
			spot.removeShaverIds(true);
		}
		if (canSave) {
			saveState();
		}
		return true;
	}

	/**
	 * Runs only on HD with animate set; icons rotate over 0.3 s to deviceOrientation, while shake
	 * and photo buttons snap and only at 0 or 180.
	 */
	private void updateOrientations(boolean animate) {
		if ((animate) && (GameConfig.isHD)) {
			if (shavingKitIconRotation != null) {
				shavingKitIcon.stopAction(shavingKitIconRotation);
			}
			shavingKitIconRotation = shavingKitIcon.runAction(CCRotateTo.action(0.3f, deviceOrientation));
			if (menuIconRotation != null) {
				menuIcon.stopAction(menuIconRotation);
			}
			menuIconRotation = menuIcon.runAction(CCRotateTo.action(0.3f, deviceOrientation));

			if (GameConfig.isTablet) {
				undoItem.stopAction(undoItemRotation);
				undoItemRotation = undoItem.runAction(CCRotateTo.action(0.3f, deviceOrientation));

				redoItem.stopAction(redoItemRotation);
				redoItemRotation = redoItem.runAction(CCRotateTo.action(0.3f, deviceOrientation));
			}

			if ((deviceOrientation == 0) || (deviceOrientation == 180)) {
				if (GameConfig.isTablet) {
					shakeOn.setRotation(deviceOrientation);
					shakeOff.setRotation(deviceOrientation);
				}
				if (photoIcon != null) {
					photoIcon.setRotation(deviceOrientation);
				}
			}

		} 
	}

	/**
	 * Scheduled to run on the next frame; it unschedules itself, grows by the accumulated count,
	 * snapshots, and resets the count.
	 */
	public void onShake(float dt) {
		unschedule("onShake");
		shakeIt(); 
		saveState();
		shakeCount = 0;
	}

	@Override
	public void ccAccelerometerChanged(float x, float y, float z) {
		long curTime = System.currentTimeMillis();
		if ((curTime - lastUpdate) > 50) {
			diffTime = (curTime - lastUpdate);
			lastUpdate = curTime;
			accelX = x;
			accelY = y;
			accelZ = z;
			if (!hasAccelerometerChanged) {
				// Make sure it doesnt get called a million times
				hasAccelerometerChanged = true;
				this.schedule("onAccelerationChange");
			}
		}
	}

	// Deferred handling of the latest accelerometer reading
	public void onAccelerationChange(float dt) {
		unschedule("onAccelerationChange");
		hasAccelerometerChanged = false;
		int total = 0;

		float ax = accelX;
		float ay = accelY;
		// Is the angle with the phone on its side?
		if (4 * (ax * ax + ay * ay) >= accelZ * accelZ) {
			final float OneEightyOverPi = 57.29577957855f;
			// x,y is swapped so we have 0 deg at noon
			float zxyTotal = (float) Math.atan2(-ay, ax) * OneEightyOverPi;
			// Total is 90 plus the rounded angle, wrapped into 0..359. Example: ax 0 and ay -9.8
			// give 90 + 90 = 180; ax -9.8 and ay 0 give 270, snapped to 0; ax 9.8 gives 90,
			// snapped to 180.
			total = 180 - (90 - Math.round(zxyTotal));
			while (total >= 360)
				total -= 360;
			while (total < 0)
				total += 360;
		}
		// Snap to a direction
		if (total > 155 && total < 205) {
			total = 180;
		} else if (total > 65 && total <= 115) {
			total = 180;
		} else if (total >= 245 && total < 295) {
			total = 0;
		} else if (total <= 25 || total >= 335) {
			total = 0;
		}
		// Avoid refreshing icons if possible
		if (deviceOrientation != total) {
			deviceOrientation = total;
			updateOrientations(true);
		}

		// Update emitter gravity
		for (int i = 0; i < 3; i++) {
			// Particles fall toward the lower side of the tilted screen, at 16 times the reading.
			emitter[i].setGravity(CGPoint.make(-accelX * 16, -accelY * 16));
		}
		float zRot = (float) (Math.atan2(accelX, accelY) + Math.PI);// Invert

		// Are we using also the shave cursors?
		if ((Math.abs(accelX) > 0.2f) || (Math.abs(accelY) > 0.2f)) {
			// Set rotation
			deviceRotation = (float) Math.toDegrees(zRot);
			for (int i = 0; i < shaveCursors.size(); i++) {
				ShaveCursor shaveCursor = shaveCursors.get(i);
				if (shaveCursor != null) {
					shaveCursor.stopAllActions();

					switch (GameConfig.toolType) {
						case TOOL_RAZOR:
							// done else where
							break;
						case TOOL_STRAIGHT:
							// done else where
							break;
						case TOOL_CREAM:
							shaveCursor.rotateTo(deviceRotation + 180);
							break;
						case TOOL_TWEEZER:
							shaveCursor.rotateTo(deviceRotation + 180);
							break;
						case TOOL_WAX:
							shaveCursor.rotateTo(deviceRotation + 180);
							break;
						case TOOL_TONIC:
							shaveCursor.setRotation(deviceRotation + 180);
							break;
						case TOOL_PAPER:
							shaveCursor.rotateTo(deviceRotation + 180);
							break;
						default:
							shaveCursor.rotateTo(deviceRotation);
							break;
					}
				}
			}
		}
		if (GameConfig.shakeEnabled && !shaveKitDisplayed && !configDisplayed) {
			// Speed is the change in summed axes per millisecond, times 10000; a change of 12 over
			// 50 ms gives 2400 and adds 10. Growth is scheduled once the count passes 50, or once
			// shaking calms with any count left.
			float speed = Math.abs(((accelX + accelY + accelZ)) - (last_x + last_y + last_z)) / diffTime * 10000;
			if (shakeCount > 50) {
				this.schedule("onShake");
			} else if (speed > 5000) {
				shakeCount += 80;
			} else if (speed > 4000) {
				shakeCount += 40;
			} else if (speed > 3000) {
				shakeCount += 20;
			} else if (speed > 2000) {
				shakeCount += 10;
			} else {
				if (shakeCount > 0) {
					this.schedule("onShake");
				}
			}
		}
		last_x = accelX;
		last_y = accelY;
		last_z = accelZ;
	}
	
	/**
	 * Called after the peel animation and when the kit opens mid-peel; it leaves both strip modes
	 * and switches the tool back to wax.
	 */
	public void resetWaxStripAfterPull()
	{
		waxStripMode = false;  
		waxPeelingMode = false; 
		waxStripSprite.setPosition(CGPoint.ccp(Utils.screenSize.width/2, Utils.screenSize.height/2));
		waxStripSprite.setVisible(false);
	      GameConfig.toolType = ToolType.TOOL_WAX;
		return;
	} 
	
	  //--------------------------------------------STRIP TOOL-----------------------------------------------------------------
  private void setupWaxStrip() {
		// show alert the first time
		if (!SaveDataHandler.loadBooleanForKey("firstStripUsed", false)) { 
			DialogHandler
					.showAlertDialog(
							"Wax Strips",
							"Move and rotate the strip with your fingers. Place the strip by double-tapping. Remove it with a quick swipe!",
							null, null, null, null, null, null); 		
						SaveDataHandler.saveBooleanForKey("firstStripUsed", true);
		} 
		
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("strip.png");
        CGRect rect = frame.getRect();  
        waxStripSprite.setTextureRect(rect);
        waxStripSprite.setPosition(CGPoint.ccp(Utils.screenSize.width/2, Utils.screenSize.height/2));
        waxStripSprite.setVisible(true);
        waxStripPlacementSprite.setVisible(true);
        waxStripPlacementSprite.setPosition(waxStripSprite.getPosition());

         waxStripSprite.setRotation(90);  
	}

	// Keep the parser from resolving external entities
	private static void disableExternalEntities(XMLReader xr) {
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (SAXException e) {
		}
		try {
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
	}

	//----Asks the server whether the user has used premium strips and stores the answer------------------
	private void checkAndUpdateWaxStripsUsed()
	{
		if (Util.isOnline()) { 
		URL url;
		 try {
			url = new URL("http://studio.example/android/shaveMeValidator.php?uid=" + ReportingHandler.sharedReportingHandler().getUID());
		
		 /* Get a SAXParser from the SAXParserFactory. */
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        SAXParser sp;
       
            sp = spf.newSAXParser();
        
         /* Get the XMLReader of the SAXParser we created. */
        XMLReader xr = sp.getXMLReader();
        disableExternalEntities(xr);
        /* Create a new ContentHandler and apply it to the XML-Reader*/
        XMLHandler xmlHandler = new XMLHandler();
        xr.setContentHandler(xmlHandler);
         
        /* Parse the xml-data from the InputStream. */
        InputStream mystream = url.openStream();
        InputSource is = new InputSource (mystream);
        try {
            xr.parse(is);
        } finally {
            mystream.close();
        }
        
         
        /* The XMLHandler now provides the parsed data to us. */
        Boolean hasUsedStrips = false;
        // Only the exact text true counts as used; any other value stores false.
        if( xmlHandler.getParsedData().getExtractedString("hasUsedStrips").contentEquals( "true" ) ) { 
        	hasUsedStrips = true; 
        } else { 
        	hasUsedStrips = false;  
        } 

 SaveDataHandler.saveBooleanForKey("hasCheckedStrips", true); // insure that we only check once
 SaveDataHandler.saveBooleanForKey("hasUsedStrips", hasUsedStrips);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		} // if is online, we check!
	return;
	}

	/**
	 * Fetches and parses the link list on the calling thread, so setup waits for it. The paid and
	 * learnmore values become marketUrl and learnMoreUrl; offline or on error both keep their
	 * previous values.
	 */
	private void loadInfoFromSite()
	{
		URL url;
		
		if (Util.isOnline()) {
		
		 try {
			url = new URL(SITE_URL);
			/* Get a SAXParser from the SAXParserFactory. */
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        spf.setNamespaceAware(true);
	        SAXParser sp;
	       
	            sp = spf.newSAXParser();
	        
	         /* Get the XMLReader of the SAXParser we created. */
	        XMLReader xr = sp.getXMLReader();
	        disableExternalEntities(xr);
	        /* Create a new ContentHandler and apply it to the XML-Reader*/
	        XMLHandler xmlHandler = new XMLHandler();
	        xr.setContentHandler(xmlHandler);
	         
	        /* Parse the xml-data from the InputStream. */
	        InputStream mystream = url.openStream();
	        InputSource is = new InputSource (mystream);
	        try {
	            xr.parse(is);
	        } finally {
	            mystream.close();
	        }
	        
	         
	        /* The XMLHandler now provides the parsed data to us. */
	        XMLHandler.ParsedXMLDataSet parsedXMLDataSet = xmlHandler.getParsedData();
	        
	        marketUrl = parsedXMLDataSet.getExtractedString("paid");
	        learnMoreUrl = parsedXMLDataSet.getExtractedString("learnmore"); 
	
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		} // if is online, we check
		return;
		}
  
}
