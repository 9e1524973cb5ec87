/*
 * Models one patch of hair on the skin as a sprite cut from a shared sprite sheet, and runs the
 * state machine that decides what each tool pass does to it. configure() must build the static
 * texture-rect table, and sheet must be assigned, before any spot is constructed; the rect is
 * picked by a random type row and the current graphic column. shave() is the per-pass entry point:
 * it filters repeat shaver ids, then branches on wax, cream, paper, and finally the hair state. It
 * moves the spot through setHairState for instant changes or growTo for animated regrowth, and
 * both end by refreshing the texture. saveToNumber and loadFromNumber pack the state, covering
 * flags, bleed countdown, opacity and scale into a single int and restore them.
 */
package com.lorroza.shavemefree;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class HairSpot extends CCNode {

	//hair states
	public static final int
		STATE_VIRGIN = 0,
		STATE_LONG = 1,
		STATE_MEDIUM = 2,
		STATE_SHORT = 3,
		STATE_STUBBLE = 4,
		STATE_BLOODY = 5,
		STATE_PAPER = 6,
	
		STATE_SMOOTH1 = 7,
		STATE_SMOOTH2 = 8,
		STATE_SMOOTH3 = 9;
	
	/**
	 * Graphic values are column indexes into rect; setHairTexture uses graphic directly as the
	 * second index.
	 */
	public static final int
		GRAPHIC_LONG = 0,
		GRAPHIC_MEDIUM = 1,
		GRAPHIC_SHORT = 2,
		GRAPHIC_STUBBLE = 3,
	
		GRAPHIC_BLOOD = 4,
		
		GRAPHIC_CREAM = 5,
		GRAPHIC_CREAM_HAIR = 6,
	
		GRAPHIC_PAPER_RED = 7,
		GRAPHIC_PAPER_GREEN = 8,
		GRAPHIC_PAPER_BLUE = 9,
		GRAPHIC_PAPER_BLACK = 10,
		GRAPHIC_PAPER_WHITE = 11,
		GRAPHIC_PAPER_YELLOW = 12,
		GRAPHIC_PAPER_CYAN = 13,
		GRAPHIC_PAPER_RAINBOW = 13,
	
		GRAPHIC_WAX = 14,
	
		GRAPHIC_WAX_HAIR = 15;
	
	
	//hair colors
	public static final ccColor3B
		BLACK_HAIR_COLOR = ccColor3B.ccc3(30, 30, 30),
		BROWN_HAIR_COLOR = ccColor3B.ccc3(63, 44, 32),
		BLONDE_HAIR_COLOR = ccColor3B.ccc3(229, 205, 134),

		//rainbow hair
		RED_HAIR_COLOR = ccColor3B.ccc3(204, 92, 30),
		GREEN_HAIR_COLOR = ccColor3B.ccc3(0, 128, 0),
		BLUE_HAIR_COLOR = ccColor3B.ccc3(0, 128, 255),
		PINK_HAIR_COLOR = ccColor3B.ccc3(255, 64, 128),

		//funky zebra hair
		WHITE_HAIR_COLOR = ccColor3B.ccc3(255, 255, 255),
		ROUGE_HAIR_COLOR = ccColor3B.ccc3(200, 0, 0),
		PURPLE_HAIR_COLOR = ccColor3B.ccc3(100, 0, 150);

	/**
	 * Dimensions of the rect table: 16 graphic columns per row and 4 hair type rows, so every
	 * graphic value up to 15 fits.
	 */
	public static final int
		MAX_HAIR_STATES = 16,
		MAX_HAIR_TYPES = 4;

	//blood colors
	public static final ccColor3B
		RED_BLOOD = ccColor3B.ccc3(255, 0, 0),
		GREEN_BLOOD = ccColor3B.ccc3(0, 255, 0),
		BLUE_BLOOD = ccColor3B.ccc3(0, 0, 255),
		BLACK_BLOOD = ccColor3B.ccc3(0, 0, 0),
		WHITE_BLOOD = ccColor3B.ccc3(255, 255, 255),
		YELLOW_BLOOD = ccColor3B.ccc3(255, 255, 0),
		CYAN_BLOOD = ccColor3B.ccc3(0, 255, 255);

	/**
	 * Length of the slope and offset tables; isSecondaryColor reads them in pairs, giving six
	 * stripes each bounded by two lines.
	 */
	public static final int
		NUM_STRIPES = 12;


	/**
	 * Result of shave, reporting what the pass produced: LONG or SHORT for hair, BLOOD for a cut,
	 * NONE when nothing came off.
	 */
	enum ClippingType {
		NONE,
		LONG,
		SHORT,
		BLOOD,
		PAPER
	};

	/**
	 * Stays null when the spot is constructed before sheet is assigned; every other instance
	 * method dereferences it.
	 */
	public CCSprite sprite;
	/**
	 * While either covering flag is set, shave handles the pass in the wax or cream branch before
	 * it looks at the hair state.
	 */
	public boolean hasShavingCream = false;
	public boolean hasWax;

	/**
	 * Random delay chosen by randomGrowTo; the tonic branches of shave reuse it, and it is 0 if
	 * randomGrowTo never ran.
	 */
	private float growDelay;
	/**
	 * Once set, every shave call returns NONE until removeShaverIds(true) clears it.
	 */
	private boolean hasWetSkin = false;

	public int state = STATE_LONG;
	/**
	 * Razor passes a SMOOTH3 spot absorbs before it bleeds. setHairState resets it to 3 for every
	 * state except SMOOTH3, and it is saved in two bits.
	 */
	private int cutsToBlood = 3;
	/**
	 * Zero means not chosen yet; the three-argument growTo then picks a random value, and later
	 * calls keep reusing it.
	 */
	private float destScale = 0;
	private int destOpacity = 0;
	/**
	 * Math.random() is below 1, so the row is 0 to 3, fixed for the spot's lifetime.
	 */
	private int type = (int)(Math.random() * MAX_HAIR_TYPES);
	private int graphic = GRAPHIC_LONG;
	/**
	 * Shaver ids that have already acted on this spot since the last removeShaverIds, so one
	 * stroke affects it only once.
	 */
	private ArrayList<Integer> cuts = new ArrayList<Integer>();
	
	/**
	 * Set by both spawnTo methods so that the first change to LONG after spawning is not counted
	 * as a grown hair.
	 */
	private boolean isSpawning;

	/**
	 * Indexed [type][graphic]; it stays null until configure runs.
	 */
	private static CGRect[][] rect;
	public static CCSpriteSheet sheet = null;

	/**
	 * Lays a grid of square tiles, 32 px or 48 px in HD, starting at the named frame's origin in
	 * the atlas. Example in HD: type 2 and graphic 5 give x = 5*48 + origin.x = 240 + origin.x and
	 * y = 2*48 + origin.y = 96 + origin.y.
	 */
	public static void configure() {
		rect = new CGRect[MAX_HAIR_TYPES][MAX_HAIR_STATES];
		int hairSize = 32;

		if (GameConfig.isHD) hairSize = 48;
		CGPoint offset = CCSpriteFrameCache.spriteFrameByName("HairSheet1.v10.png").getRect().origin;
		for (int yHair = 0; yHair < MAX_HAIR_TYPES; yHair++) {
			for (int xHair = 0; xHair < MAX_HAIR_STATES; xHair++) {
				rect[yHair][xHair] = CGRect.make(xHair * hairSize + offset.x, yHair * hairSize + offset.y, hairSize, hairSize);
			}
		}
	}

	/**
	 * Adds the sprite to the shared sheet at z order 2 and anchors it at (0.75, 0), so it scales
	 * up from its bottom edge.
	 */
	protected HairSpot(int x, int y) {
		if (sheet != null) {
			sprite = CCSprite.sprite(sheet, rect[type][graphic]);
			sheet.addChild(sprite, 2);
			setColor(GameConfig.getHairColor());
			sprite.setAnchorPoint(CGPoint.ccp(0.75f, 0));
			sprite.setPosition(CGPoint.ccp(x, y));
		}
	}

	/**
	 * The node itself is never positioned in this class, so the sprite's position stands for the
	 * spot's position.
	 */
	@Override
	public CGPoint getPosition() {
		return sprite.getPosition();
	}

	/**
	 * Starts from zero opacity with fade 0, so growTo snaps straight to the stored or newly picked
	 * scale and opacity instead of animating.
	 */
	public void spawnTo(int setState) {
		sprite.setOpacity(0);
		isSpawning = true;
		growTo(setState, 0, 0);
	}

	/**
	 * Restore path used by loadFromNumber. Covering flags are cleared first and reapplied after
	 * growTo, because growTo resets graphic and texture, and applyShavingCream or applyWax must
	 * overwrite them last. The sprite starts hidden; growTo shows it only for hair, blood and
	 * paper states.
	 */
	private void spawnTo(int setState, int setType, float setScale, int setOpacity, boolean hasCream, boolean hasWaxOn, int toBlood) {
		isSpawning = true;
		graphic = GRAPHIC_LONG;
		hasShavingCream = false;
		hasWax = false;
		cutsToBlood = toBlood;
		setColor(GameConfig.getHairColor());
		sprite.setAnchorPoint(CGPoint.make(0.75f, 0));
		sprite.setVisible(false);
		sprite.setOpacity(0);
		growTo(setState, setScale, setOpacity, 0, 0);
		if (hasCream) applyShavingCream();
		if (hasWaxOn) applyWax();
	}

	/**
	 * The delay lies in [0, 1.2) seconds, since 60 * 0.02 = 1.2, and anything under 0.02 is
	 * treated as no delay. A fade of 0.5 selects the animated branches in growTo.
	 */
	public void randomGrowTo(int setState) {
		growDelay = (float)(Math.random() * 60.0 * 0.02);
		if (growDelay < 0.02) growTo(setState, 0, 0.5f);
		else growTo(setState, growDelay, 0.5f);
	}

	//do not modify these!
	static float mult = Utils.screenSize.height / 480;
	static double[] slope = {-0.8, -0.9, -1.2, -1.1, -0.9, -0.8, -0.75, -0.75, -0.8, -0.75, -0.5, -0.4};
	static double[] offset = {160 * mult, 260 * mult, 380 * mult, 430 * mult, 420 * mult, 460 * mult, 500 * mult, 540 * mult, 580 * mult, 620 * mult, 620 * mult, 660 * mult};
	/**
	 * For each pair i, i+1 the point is inside a stripe when y >= slope[i]*x + offset[i] and y <
	 * slope[i+1]*x + offset[i+1]. Example with mult 1 and x = 100: stripe 0 spans 80 <= y < 170,
	 * so y = 100 is secondary. The loop stops at the first match.
	 */
	public static boolean isSecondaryColor(CGPoint location) {
		float x = location.x;
		float y = location.y;
		boolean bTest = false;

		for (int i = 0; i < NUM_STRIPES && !bTest; i+=2) {
			if (!bTest && x * slope[i] <= y - offset[i] && x * slope[i+1] > y - offset[i+1]) {
				bTest = true;
			}
		}

		return bTest;
	}

	/**
	 * Only the zebra hair type overrides the passed color, choosing primary or secondary by the
	 * sprite's position. Bloody and paper states are left alone, and so are cream and wax graphics
	 * unless the paper tool is active. The check reads the state and graphic fields as they are at
	 * call time.
	 */
	public void setColor(ccColor3B color) {
		ccColor3B newColor = color;

		if (GameConfig.hairType == HairType.HAIR_ZEBRA &&
			state != STATE_BLOODY &&
			state != STATE_PAPER &&
			!((graphic == GRAPHIC_CREAM_HAIR ||
					graphic == GRAPHIC_CREAM ||
					graphic == GRAPHIC_WAX ||
					graphic == GRAPHIC_WAX_HAIR) &&
					GameConfig.toolType != ToolType.TOOL_PAPER)) {

			if (isSecondaryColor(sprite.getPosition())) newColor = GameConfig.getSecondaryHairColor();
			else newColor = GameConfig.getHairColor();

		}

		sprite.setColor(newColor);
	}

	/**
	 * The first call picks a scale in [0.9, 1.15) and an opacity from 224 to 255. Later calls
	 * reuse them, so a spot keeps its look across regrowth.
	 */
	private void growTo(int setState, float delay, float fade) {
		if (destScale == 0) destScale = (float)(0.9f + Math.random() * 0.25f);
		if (destOpacity == 0) destOpacity = (int)Math.floor(224 + Math.random() * 32);
		growTo(setState, destScale, destOpacity, delay, fade);
	}

	/**
	 * Cancels every action and schedule on the node and the sprite, including a pending healCut or
	 * finishHeal, so that no earlier animation runs against the new one. With fade at 0 each state
	 * snaps to its final values; otherwise it starts smaller and animates to destScale.
	 */
	private void growTo(int setState, float scaleDest, int opacityDest, float delay, float fade) {
		destScale = scaleDest;
		destOpacity = opacityDest;

		stopAllActions();
		unscheduleAllSelectors();
		sprite.stopAllActions();
		sprite.unscheduleAllSelectors();

		CCIntervalAction delayBy = CCDelayTime.action(delay);
		CCIntervalAction scaleIn = CCScaleTo.action(0.5f, destScale);
		CCIntervalAction fadeIn = CCFadeTo.action(1, destOpacity);

		switch (setState) {
		case STATE_LONG:
			graphic = GRAPHIC_LONG;
			sprite.setVisible(true);

			if (!isSpawning) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_GROWN, PlayerData.COUNT_HAIR_GROW_PATCH);
			} else {
				isSpawning = false;
			}

			// LONG and MEDIUM test fade == 0, while the other states test fade > 0.
			if (fade == 0) {
				sprite.setScale(destScale);
				sprite.setOpacity(destOpacity);
			} else {
				sprite.setScaleX(1);
				sprite.setScaleY(0.9f);
				sprite.setOpacity(destOpacity);
				sprite.runAction(scaleIn);
			}
			break;

		case STATE_MEDIUM:
			graphic = GRAPHIC_MEDIUM;
			sprite.setVisible(true);
			if (fade == 0) {
				sprite.setScale(destScale);
				sprite.setOpacity(destOpacity);
			} else {
				sprite.setScaleX(1);
				sprite.setScaleY(0.90f);
				sprite.setOpacity(destOpacity);
				sprite.runAction(scaleIn);
			}
			break;

		case STATE_SHORT:
			graphic = GRAPHIC_SHORT;
			sprite.setVisible(true);
			if (fade > 0) {
				sprite.setScaleX(1);
				sprite.setScaleY(0.75f);
				sprite.setOpacity(destOpacity);
				sprite.runAction(CCSequence.actions(delayBy, scaleIn));
			} else {
				sprite.setScale(destScale);
				sprite.setOpacity(destOpacity);
			}
			break;

		case STATE_STUBBLE:
			graphic = GRAPHIC_STUBBLE;
			sprite.setVisible(true);
			if (fade > 0) {
				sprite.setScale(0.75f);
				sprite.setOpacity(0);
				// Stubble starts at zero opacity: it waits, scales up over 0.5 s, waits again,
				// then fades to destOpacity over 1 s.
				sprite.runAction(CCSequence.actions(delayBy, scaleIn, delayBy, fadeIn));
			} else {
				sprite.setScale(destScale);
				sprite.setOpacity(destOpacity);
			}
			break;

		case STATE_BLOODY:
			graphic = GRAPHIC_BLOOD;
			sprite.setVisible(GameConfig.bloodEnabled);
			setColor(GameConfig.bloodColorValue);
			sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
			if (fade > 0) {
				sprite.setScale(0.5f);
				sprite.setOpacity(0);
				sprite.runAction(CCSequence.actions(delayBy, scaleIn, delayBy, fadeIn));
			} else {
				sprite.setScale(destScale);
				sprite.setOpacity(destOpacity);
			}
			break;

		// Picks the stained-paper column from the configured blood type. Rainbow draws
		// floor(random * 7) in 0..6 plus 7, so any column from 7 to 13.
		case STATE_PAPER:
			switch (GameConfig.bloodType) {
				case BLOOD_RED:
					graphic = GRAPHIC_PAPER_RED;
					break;

				case BLOOD_GREEN:
					graphic = GRAPHIC_PAPER_GREEN;
					break;

				case BLOOD_BLUE:
					graphic = GRAPHIC_PAPER_BLUE;
					break;

				case BLOOD_CYAN:
					graphic = GRAPHIC_PAPER_CYAN;
					break;

				case BLOOD_BLACK:
					graphic = GRAPHIC_PAPER_BLACK;
					break;

				case BLOOD_YELLOW:
					graphic = GRAPHIC_PAPER_YELLOW;
					break;

				case BLOOD_WHITE:
					graphic = GRAPHIC_PAPER_WHITE;
					break;

				case BLOOD_RAINBOW:
					graphic = (int)Math.floor(Math.random() * 7) + GRAPHIC_PAPER_RED;
					break;
			}

			sprite.setVisible(true);
			sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
			if (fade > 0) {
				sprite.setScaleX(0.75f);
				sprite.setScaleY(0.5f);
				sprite.setOpacity(0);
				sprite.runAction(CCSequence.actions(delayBy, scaleIn, delayBy, fadeIn));
			} else {
				sprite.setScale(destScale);
				sprite.setOpacity(destOpacity);
			}
			break;

		// Reached for VIRGIN and the three SMOOTH states; it hides the sprite and leaves graphic
		// unchanged.
		default:
			sprite.setVisible(false);
			sprite.setScale(destScale);
			break;
		}

		// These last steps run for every state after the per-state settings above, so the anchor
		// ends at (0.75, 0) and setColor sees the new state.
		state = setState;
		setColor(GameConfig.getHairColor());
		sprite.setAnchorPoint(CGPoint.make(0.75f, 0));
		setHairTexture();
	}

	/**
	 * Must follow any change to graphic, because the sprite keeps showing the old rect until this
	 * call.
	 */
	private void setHairTexture() {
		sprite.setTextureRect(rect[type][graphic]);
	}

	/**
	 * Lets the same shaver ids act again on the next stroke; wet skin is cleared only when the
	 * caller reports the skin as dry.
	 */
	public void removeShaverIds(boolean isSkinDry) {
		if (isSkinDry) hasWetSkin = false;
		cuts.clear();
	}

	/**
	 * Precedence runs: repeat id or wet skin, then wax, then cream, then the paper tool, then the
	 * hair state. Within a branch, cases without their own return fall through to that branch's
	 * closing sound and result.
	 */
	public ClippingType shave(int shaverId) {
		ToolType toolType = GameConfig.toolType;

		if (cuts.contains(shaverId) || hasWetSkin) return ClippingType.NONE;
		// The id is recorded even when the pass ends up returning NONE, so a stroke never gets a
		// second try on this spot.
		cuts.add(shaverId);

		// Wax branch. Wax or cream tools swap the covering, the strip tool removes the wax and
		// leaves the skin smooth or bloody, and blades on wax cause a cut. A bloody spot under wax
		// falls through to the sound below.
		if (hasWax) {
			sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));

			if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				hasWax = true;
				return ClippingType.NONE;
			}

			if (toolType == ToolType.TOOL_STRIP) {
				hasWax = false;

				if (state != STATE_BLOODY) setHairState(STATE_SMOOTH1);
				else setHairState(STATE_BLOODY);

				return ClippingType.NONE;
			}

			if (toolType == ToolType.TOOL_CREAM) {
				hasWax = false;
				applyShavingCream();
				return ClippingType.NONE;
			}

			if (state == STATE_BLOODY) {
				hasWax = false;
				setHairState(STATE_BLOODY);

			} else if (toolType == ToolType.TOOL_RAZOR || toolType == ToolType.TOOL_ELECTRIC || toolType == ToolType.TOOL_STRAIGHT) {
				hasWax = false;
				setHairState(STATE_BLOODY);
				return ClippingType.BLOOD;

			} else if (toolType == ToolType.TOOL_PAPER) {
				if (state == STATE_BLOODY) sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
				else sprite.setAnchorPoint(CGPoint.make(0.75f, 0));
				hasWax = false;
				setColor(GameConfig.getHairColor());
				setHairState(state);
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_TP_USED, PlayerData.COUNT_TP_PATCH);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TWEEZER || toolType == ToolType.TOOL_TONIC) {
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_HAIR_CREAM, sprite.getPosition(), 0.25f);
			return ClippingType.NONE;

		} else if (hasShavingCream) {
			applyShavingCream();
			sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));

			if (toolType == ToolType.TOOL_CREAM) {
				hasShavingCream = true;
				return ClippingType.NONE;
			}

			if (state == STATE_BLOODY) {
				hasShavingCream = false;
				setHairState(STATE_BLOODY);

			} else if (toolType == ToolType.TOOL_RAZOR) {
				hasShavingCream = false;

				// This covers VIRGIN as well as LONG, MEDIUM and SHORT, since those are the states
				// numbered below STUBBLE.
				if (state < STATE_STUBBLE) {
					PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
					setColor(GameConfig.getHairColor());
					setHairState(STATE_STUBBLE);

				} else {
					hasWetSkin = true;
					setHairState(STATE_SMOOTH1);
				}

			} else if (toolType == ToolType.TOOL_PAPER) {
				if (state == STATE_BLOODY) sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
				else sprite.setAnchorPoint(CGPoint.make(0.75f, 0));

				hasShavingCream = false;
				setColor(GameConfig.getHairColor());
				setHairState(state);
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_TP_USED, PlayerData.COUNT_TP_PATCH);

				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				hasShavingCream = false;
				hasWetSkin = true;
				setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_PLUCKED, PlayerData.COUNT_HAIR_PLUCK_PATCH);
				hasShavingCream = false;
				hasWetSkin = true;
				setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				hasShavingCream = false;
				hasWetSkin = true;
				setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_WAX) {
				hasShavingCream = false;
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				hasShavingCream = false;
				// Regrows the current state with the delay from the last randomGrowTo; growTo
				// swaps the cream graphic back to the hair graphic for that state.
				growTo(state, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_HAIR_CREAM, sprite.getPosition(), 0.25f);
			return ClippingType.NONE;

		} else if (toolType == ToolType.TOOL_PAPER) {
			if (state == STATE_BLOODY) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_TP_USED, PlayerData.COUNT_TP_PATCH);

				if (GameConfig.bloodEnabled) setHairState(STATE_PAPER);
				else setHairState(STATE_SMOOTH1);
			}

			return ClippingType.NONE;

		} else if (state == STATE_LONG) {
			if (toolType == ToolType.TOOL_RAZOR) {
				// rand is uniform over 0..9: 9 gives MEDIUM (10%), 8 gives STUBBLE (10%), and the
				// rest give SHORT (80%). Razor and straight razor fall through to the long-hair
				// sound and return LONG.
				int rand = (int)Math.floor(Math.random() * 10);
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);

				if (rand == 9) setHairState(STATE_MEDIUM);
				else if (rand == 8) setHairState(STATE_STUBBLE);
				else setHairState(STATE_SHORT);

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);

				SoundManager.playSound(SoundManager.SFX_ELECTRIC_LONG, sprite.getPosition(), 0.1f);

				setHairState(STATE_STUBBLE);
				return ClippingType.LONG;

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_PLUCKED, PlayerData.COUNT_HAIR_PLUCK_PATCH);
				SoundManager.playSound(SoundManager.SFX_TWEEZER, sprite.getPosition(), 0.25f);
				setHairState(STATE_SMOOTH1);
				return ClippingType.LONG;

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				if (GameConfig.bloodEnabled) setHairState(STATE_BLOODY);
				else setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_HAIR_LONG, sprite.getPosition(), 0.25f);

			return ClippingType.LONG;

		} else if (state == STATE_MEDIUM) {
			if (toolType == ToolType.TOOL_RAZOR) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				// 10% SHORT, 10% SMOOTH1, 80% STUBBLE. The tonic below grows the spot one step,
				// back to LONG.
				int rand = (int)Math.floor(Math.random() * 10);

				if (rand == 9) setHairState(STATE_SHORT);
				else if (rand == 8) setHairState(STATE_SMOOTH1);
				else setHairState(STATE_STUBBLE);

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				SoundManager.playSound(SoundManager.SFX_ELECTRIC_MEDIUM, sprite.getPosition(), 0.1f);
				setHairState(STATE_STUBBLE);
				return ClippingType.LONG;

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_PLUCKED, PlayerData.COUNT_HAIR_PLUCK_PATCH);
				SoundManager.playSound(SoundManager.SFX_TWEEZER, sprite.getPosition(), 0.25f);
				setHairState(STATE_SMOOTH1);
				return ClippingType.LONG;

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				if (GameConfig.bloodEnabled) setHairState(STATE_BLOODY);
				else setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				growTo(STATE_LONG, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_HAIR_MEDIUM, sprite.getPosition(), 0.25f);

			return ClippingType.LONG;

		} else if (state == STATE_SHORT) {
			if (toolType == ToolType.TOOL_RAZOR) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				// 10% STUBBLE, 10% SMOOTH2, 80% SMOOTH1.
				int rand = (int)Math.floor(Math.random() * 10);

				if (rand == 9) setHairState(STATE_STUBBLE);
				else if (rand == 8) setHairState(STATE_SMOOTH2);
				else setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				SoundManager.playSound(SoundManager.SFX_ELECTRIC_SHORT, sprite.getPosition(), 0.1f);
				setHairState(STATE_STUBBLE);
				return ClippingType.SHORT;

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_PLUCKED, PlayerData.COUNT_HAIR_PLUCK_PATCH);
				SoundManager.playSound(SoundManager.SFX_TWEEZER, sprite.getPosition(), 0.25f);
				setHairState(STATE_SMOOTH1);
				return ClippingType.SHORT;

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				PlayerData.data().incrementGlobalStat(PlayerData.STAT_HAIRS_SHAVED, PlayerData.COUNT_HAIR_CUT_PATCH);
				if (GameConfig.bloodEnabled) setHairState(STATE_BLOODY);
				else setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				growTo(STATE_MEDIUM, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_HAIR_SHORT, sprite.getPosition(), 0.25f);

			return ClippingType.SHORT;

		} else if (state == STATE_STUBBLE) {
			// Razor passes on stubble are not counted in the shaved-hairs stat.
			if (toolType == ToolType.TOOL_RAZOR) {
				int rand = (int)Math.floor(Math.random() * 10);

				if (rand == 9) setHairState(STATE_SMOOTH1);
				else if (rand == 8) setHairState(STATE_SMOOTH3);
				else setHairState(STATE_SMOOTH2);

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				// 128 * 3 + 16 = 400, so each electric pass has a 1 in 400 chance of clearing the
				// stubble; otherwise nothing happens.
				if (Math.floor(Math.random() * (128 * 3 + 16)) == 4) {
					sprite.setVisible(false);
					SoundManager.playSound(SoundManager.SFX_ELECTRIC_STUBBLE, sprite.getPosition(), 0.1f);
					setHairState(STATE_SMOOTH3);
					return ClippingType.SHORT;
				}
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				SoundManager.playSound(SoundManager.SFX_TWEEZER, sprite.getPosition(), 0.25f);
				setHairState(STATE_SMOOTH1);
				return ClippingType.SHORT;

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				if (GameConfig.bloodEnabled) setHairState(STATE_BLOODY);
				else setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				growTo(STATE_SHORT, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_HAIR_STUBBLE, sprite.getPosition(), 0.25f);

			return ClippingType.SHORT;

		} else if (state == STATE_SMOOTH1) {
			if (toolType == ToolType.TOOL_RAZOR) {
				// Usually moves on to SMOOTH3. On rand 8 the countdown drops first, and
				// setHairState keeps it for SMOOTH3, so 3 becomes 2.
				int rand = (int)Math.floor(Math.random() * 10);
				if (rand == 9) setHairState(STATE_SMOOTH2);
				else if (rand == 8) {
					cutsToBlood--;
					setHairState(STATE_SMOOTH3);

				} else setHairState(STATE_SMOOTH3);

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				setHairState(STATE_SMOOTH3);

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				setHairState(STATE_SMOOTH3);

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				if (GameConfig.bloodEnabled) setHairState(STATE_BLOODY);
				else setHairState(STATE_SMOOTH1);

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				growTo(STATE_STUBBLE, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_SHAVE_SKIN, sprite.getPosition(), 0.25f);

			return ClippingType.NONE;

		} else if (state == STATE_SMOOTH2) {
			if (toolType == ToolType.TOOL_RAZOR) {
				int rand = (int)Math.floor(Math.random() * 10);

				// Nicks while entering SMOOTH3: rand 9 takes 1 off the countdown and rand 8 takes
				// 3. From 3, rand 8 leaves 0, so the very next razor pass bleeds.
				if (rand == 9) {
					cutsToBlood--;
					setHairState(STATE_SMOOTH3);

				} else if (rand == 8) {
					cutsToBlood -= 3;
					setHairState(STATE_SMOOTH3);

				} else setHairState(STATE_SMOOTH3);

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				setHairState(STATE_SMOOTH3);

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				setHairState(STATE_SMOOTH3);

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				if (GameConfig.bloodEnabled) {
					setHairState(STATE_BLOODY);
					return ClippingType.BLOOD;

				} else {
					setHairState(STATE_SMOOTH1);
					return ClippingType.NONE;
				}

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				growTo(STATE_STUBBLE, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			SoundManager.playSound(SoundManager.SFX_SHAVE_SKIN, sprite.getPosition(), 0.25f);

			return ClippingType.NONE;

		} else if (state == STATE_SMOOTH3) {
			if (toolType == ToolType.TOOL_RAZOR) {
				// Each razor pass uses up one unit of the countdown. From a fresh 3, passes one to
				// three are harmless and the fourth turns the spot bloody when blood is enabled.
				// With blood disabled the spot stays as it is and falls through to the final
				// return.
				if (cutsToBlood > 0) {
					cutsToBlood--;
					SoundManager.playSound(SoundManager.SFX_SHAVE_SKIN, sprite.getPosition(), 0.25f);
					return ClippingType.NONE;

				} else if (GameConfig.bloodEnabled) {
					setHairState(STATE_BLOODY);
				}

			} else if (toolType == ToolType.TOOL_ELECTRIC) {
				// 1 in 400 chance per electric pass of a cut; the tweezer below uses 1 in 10.
				if (Math.floor(Math.random() * (128 * 3 + 16)) == 7) {
					if (GameConfig.bloodEnabled) {
						setHairState(STATE_BLOODY);
						return ClippingType.BLOOD;

					} else {
						return ClippingType.NONE;
					}

				} else {
					SoundManager.playSound(SoundManager.SFX_SHAVE_SKIN, sprite.getPosition(), 0.25f);
					return ClippingType.NONE;
				}

			} else if (toolType == ToolType.TOOL_TWEEZER) {
				if (Math.floor(Math.random() * 10) == 7) {
					if (GameConfig.bloodEnabled) {
						setHairState(STATE_BLOODY);
						return ClippingType.BLOOD;

					} else {
						return ClippingType.NONE;
					}

				} else {
					SoundManager.playSound(SoundManager.SFX_SHAVE_SKIN, sprite.getPosition(), 0.25f);
					return ClippingType.NONE;
				}

			} else if (toolType == ToolType.TOOL_STRAIGHT) {
				if (GameConfig.bloodEnabled) {
					setHairState(STATE_BLOODY);
					return ClippingType.BLOOD;

				} else {
					return ClippingType.NONE;
				}

			} else if (toolType == ToolType.TOOL_CREAM) {
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				growTo(STATE_STUBBLE, growDelay, 0.5f);
				SoundManager.playSound(SoundManager.SFX_TONIC, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;
			}

			// Reached by a razor pass that hits a zero countdown; it reports BLOOD only when blood
			// is enabled.
			return GameConfig.bloodEnabled ? ClippingType.BLOOD : ClippingType.NONE;

		} else if (state == STATE_BLOODY && GameConfig.bloodEnabled) {
			if (toolType == ToolType.TOOL_CREAM) {
				hasShavingCream = true;
				applyShavingCream();
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_WAX) {
				applyWax();
				SoundManager.playSound(SoundManager.SFX_WAX, sprite.getPosition(), 0.1f);
				return ClippingType.NONE;

			} else if (toolType == ToolType.TOOL_TONIC) {
				SoundManager.playSound(SoundManager.SFX_SIZZLE, sprite.getPosition(), 0.25f);
				return ClippingType.NONE;
			}

			PlayerData.data().incrementGlobalStat(PlayerData.STAT_BLOOD_SPILLED, PlayerData.COUNT_BLOOD_PATCH);
			SoundManager.playSound(SoundManager.SFX_SHAVE_CUT, sprite.getPosition(), 0.25f);
			return ClippingType.BLOOD;

		} else {
			SoundManager.playSound(SoundManager.SFX_SHAVE_SKIN, sprite.getPosition(), 0.25f);
			return ClippingType.NONE;
		}
	}

	/**
	 * Tints the sprite white so the cream frame shows its own colors. It uses the cream-over-hair
	 * frame for LONG, MEDIUM and SHORT and plain cream otherwise. Running animations are stopped
	 * so they cannot change the forced full opacity; state is not changed.
	 */
	public void applyShavingCream() {
		sprite.setVisible(true);
		hasShavingCream = true;
		sprite.setColor(ccColor3B.ccc3(255, 255, 255));
		graphic = GRAPHIC_CREAM;
		if (state == STATE_LONG || state == STATE_MEDIUM || state == STATE_SHORT) graphic = GRAPHIC_CREAM_HAIR;
		sprite.stopAllActions();
		sprite.setOpacity(255);
		sprite.setColor(ccColor3B.ccc3(255, 255, 255));
		sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
		setHairTexture();
	}

	/**
	 * Same steps as applyShavingCream, using the wax frames and flag.
	 */
	public void applyWax() {
		sprite.setVisible(true);
		hasWax = true;
		sprite.setColor(ccColor3B.ccc3(255, 255, 255));
		graphic = GRAPHIC_WAX;
		if (state == STATE_LONG || state == STATE_MEDIUM || state == STATE_SHORT) graphic = GRAPHIC_WAX_HAIR;
		sprite.stopAllActions();
		sprite.setOpacity(255);
		sprite.setColor(ccColor3B.ccc3(255, 255, 255));
		sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
		setHairTexture();
	}

	/**
	 * Instant counterpart of growTo, with no animation. A bloody request becomes SMOOTH1 when
	 * blood is disabled. The countdown is reset for every state but SMOOTH3, so nicks taken on the
	 * way into SMOOTH3 and passes within it carry over.
	 */
	public void setHairState(int setState) {
		if (setState == STATE_BLOODY && !GameConfig.bloodEnabled) setState = STATE_SMOOTH1;

		state = setState;

		if (setState != STATE_SMOOTH3) cutsToBlood = 3;
		sprite.setVisible(true);

		switch (setState) {
		case STATE_LONG:
			graphic = GRAPHIC_LONG;
			break;

		case STATE_MEDIUM:
			graphic = GRAPHIC_MEDIUM;
			break;

		case STATE_SHORT:
			graphic = GRAPHIC_SHORT;
			break;

		case STATE_STUBBLE:
			graphic = GRAPHIC_STUBBLE;
			break;

		// The cut sound and the spilled-blood stat are produced here, so every path into the
		// bloody state through this method counts once.
		case STATE_BLOODY:
			SoundManager.playSound(SoundManager.SFX_SHAVE_CUT, sprite.getPosition(), 0.25f);
			graphic = GRAPHIC_BLOOD;
			sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
			PlayerData.data().incrementGlobalStat(PlayerData.STAT_BLOOD_SPILLED, PlayerData.COUNT_BLOOD_PATCH);
			setColor(GameConfig.getBloodColor());
			sprite.setOpacity(255);
			break;

		case STATE_PAPER:
			SoundManager.playSound(SoundManager.SFX_TOILET_PAPER, sprite.getPosition(), 0.25f);
			sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
			sprite.setColor(ccColor3B.ccc3(255, 255, 255));

			// Blood types not listed here leave graphic unchanged.
			switch (GameConfig.bloodType) {
			case BLOOD_RED:
				graphic = GRAPHIC_PAPER_RED;
				break;

			case BLOOD_GREEN:
				graphic = GRAPHIC_PAPER_GREEN;
				break;

			case BLOOD_BLUE:
				graphic = GRAPHIC_PAPER_BLUE;
				break;

			case BLOOD_CYAN:
				graphic = GRAPHIC_PAPER_CYAN;
				break;

			case BLOOD_BLACK:
				graphic = GRAPHIC_PAPER_BLACK;
				break;

			case BLOOD_YELLOW:
				graphic = GRAPHIC_PAPER_YELLOW;
				break;

			case BLOOD_WHITE:
				graphic = GRAPHIC_PAPER_WHITE;
				break;

			case BLOOD_RAINBOW:
				graphic = (int)Math.floor(Math.random() * 7) + GRAPHIC_PAPER_RED;
				break;
			}

			// Starts the heal sequence: healCut runs after 0.5 s, and this node's scheduler and
			// actions are resumed so the timer advances.
			schedule("healCut", 0.5f);

			resumeSchedulerAndActions();
			break;

		// The smooth states hide the sprite and keep the previous graphic, which is never seen
		// while the sprite is hidden.
		case STATE_SMOOTH1:
			sprite.setVisible(false);
			break;

		case STATE_SMOOTH2:
			sprite.setVisible(false);
			break;

		case STATE_SMOOTH3:
			sprite.setVisible(false);
			break;
		}

		sprite.stopAllActions();
		setHairTexture();
	}

	/**
	 * Runs once: it cancels its own schedule, fades the paper to transparent over 0.5 s, then
	 * hands off to finishHeal 0.5 s later.
	 */
	public void healCut(float dt) {
		unschedule("healCut");
		sprite.stopAllActions();
		sprite.runAction(CCFadeTo.action(0.5f, 0));
		schedule("finishHeal", 0.5f);
	}

	/**
	 * Only the state changes to SMOOTH1; the sprite keeps the paper frame at zero opacity.
	 */
	public void finishHeal(float dt) {
		unschedule("finishHeal");
		state = STATE_SMOOTH1;
	}

	/**
	 * Bit layout: bits 0-3 state, bit 4 wax, bit 5 cream, bits 6-7 countdown, bits 8-15 opacity,
	 * bits 16-24 scale * 256. Example: 16838849 (0x0100F0C1) decodes to state LONG, no coverings,
	 * countdown 3, opacity 240, scale 1.0, and returns 4. Zero means no saved spot and spawns
	 * nothing. The return value weights hair length from 4 for long down to 0.
	 */
	public int loadFromNumber(int number) {
		if (number == 0) {
			return 0;
		} else {
			long setting = number;
			long hairData = setting % 256;
			setting = setting >> 8;
			long opacity = setting % 256;
			setting = setting >> 8;
			long scale = setting % 512;
			boolean hasWaxOn = ((hairData & 16) >> 4) == 1;
			int thisState = (int)(hairData & 15);
			boolean hasCream = ((hairData & 32) >> 5) == 1;
			int toBlood = (int)((hairData & 192) >> 6);
			int opacityNum = (int)opacity;
			float scaleNum = scale / 256f;
			spawnTo(thisState, type, scaleNum, opacityNum, hasCream, hasWaxOn, toBlood);

			//smooth and other states count as 0
			if (thisState == STATE_LONG) return 4;
			else if (thisState == STATE_MEDIUM) return 3;
			else if (thisState == STATE_SHORT) return 2;
			else if (thisState == STATE_STUBBLE) return 1;
			else return 0;
		}
	}

	/**
	 * PAPER and VIRGIN are stored as SMOOTH1. Example: MEDIUM with cream, countdown 3, opacity 230
	 * and scale 1.0 packs to 226 | 58880 | 16777216 = 16836322.
	 */
	public int saveToNumber() {
		int pstate = state;

		if (state == STATE_PAPER || state == STATE_VIRGIN) pstate = STATE_SMOOTH1;

		long hairData = pstate |
			(hasWax ? 1 : 0) << 4 |
			(hasShavingCream ? 1 : 0) << 5 |
			cutsToBlood << 6;

		long opacity = destOpacity << 8;
		// ceil rounds up, so a restored scale can be up to 1/256 larger; the largest possible
		// scale, just under 1.15, needs 295, which fits the 9 bits read back.
		long scale = (long)Math.ceil(destScale * 256) << 16;

		long setting = hairData | opacity | scale;
		int finalNumber = (int)setting;

		return finalNumber;
	}

	/**
	 * Refreshes the frame after a blood color change without touching state. A covered spot
	 * redraws its cream or wax frame, and an uncovered spot is redrawn as blood using the
	 * configured blood color.
	 */
	public void setBloodColor(ccColor3B bloodColor) {
		if (hasShavingCream) {
			graphic = (state == STATE_BLOODY || state == STATE_SMOOTH1 || state == STATE_SMOOTH2 || state == STATE_SMOOTH3 || state == STATE_STUBBLE) ? GRAPHIC_CREAM : GRAPHIC_CREAM_HAIR;
		} else if (hasWax) {
			graphic = GRAPHIC_WAX;
		} else {
			graphic = GRAPHIC_BLOOD;
			setColor(GameConfig.getBloodColor());
		}

		sprite.setOpacity(255);
		sprite.setAnchorPoint(CGPoint.make(0.5f, 0.25f));
		setHairTexture();
	}
}
