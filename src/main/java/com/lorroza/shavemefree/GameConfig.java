/*
 * Holds the game's settings as static state shared by the whole process: the chosen tool, skin,
 * hair and blood types, their colors in byte (ccColor3B) and float (ccColor4F) form, three effect
 * toggles and the screen scale factors. init() restores the saved choices through SaveDataHandler.
 * It falls back to a default type whenever a stored ordinal is missing or matches no constant. The
 * setters write changes back under the same keys. determineDevice sets the HD and tablet flags
 * that getSkinTexture later reads. The color getters re-read the stored type on every call and
 * pick a random color for rainbow choices, so two calls can return different colors.
 */
package com.lorroza.shavemefree;

import javax.microedition.khronos.opengles.GL11;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

public class GameConfig {
	public static final String		VERSION_NUMBER	= "2.1";
	public static final boolean		DEBUG			= false;

	static ToolType					toolType;
	static SkinType					skinType;
	static HairType					hairType;
	static BloodType				bloodType;

	static ccColor3B				hairColorValue;
	static ccColor4F				alphaHairColor;
	static ccColor3B				bloodColorValue;
	static ccColor4F 				alphaBloodColor;
	
	static boolean					bloodEnabled;
	static boolean					shakeEnabled;
	static boolean					vibrateEnabled;

	public static float				screenScaleX;
	public static float				screenScaleY;

	protected static boolean		isTablet;
	protected static boolean		isHD;
	protected static boolean		isUpgraded;

	/**
	 * False while init() is restoring values, which stops setBloodType from saving; init() sets it
	 * true when it finishes.
	 */
	private static boolean			init;

	public static void init() {
		// Cleared first so that the setBloodType call below does not save back the value it has
		// just loaded.
		init = false;

		hairColorValue = HairSpot.BLACK_HAIR_COLOR;
		alphaHairColor = ccColor4F.ccc4FFromccc3B(hairColorValue);

		bloodColorValue = HairSpot.RED_BLOOD;
		// alphaBloodColor must exist before setBloodType runs, because that method writes into its
		// r, g and b fields in place instead of replacing the object.
		alphaBloodColor = ccColor4F.ccc4FFromccc3B(bloodColorValue);
		
		// Types are stored as enum ordinals; getSkinType maps any value that matches no constant,
		// such as 99 or -1, back to SKIN_MID.
		int skinValue = SaveDataHandler.loadIntegerForKey("configSkinType", SkinType.SKIN_MID.ordinal());
		skinType = getSkinType(skinValue);

		// The tool is not saved, so every init starts with the razor.
		toolType = ToolType.TOOL_RAZOR;

		int hairValue = SaveDataHandler.loadIntegerForKey("configHairType", HairType.HAIR_BLACK.ordinal());
		hairType = getHairType(hairValue);
		// setHairType also saves the ordinal, so init writes configHairType back even when it only
		// read the default.
		setHairType(hairType);

		int bloodIndex = SaveDataHandler.loadIntegerForKey("configBloodType", BloodType.BLOOD_RED.ordinal());
		BloodType bType = getBloodType(bloodIndex);
		setBloodType(bType);
		
		// With no saved value, blood, shake and vibrate all start enabled.
		bloodEnabled = SaveDataHandler.loadBooleanForKey("bloodEnabled", true);
		shakeEnabled = SaveDataHandler.loadBooleanForKey("shakeEnabled", true);
		vibrateEnabled = SaveDataHandler.loadBooleanForKey("vibrateEnabled", true);

		isUpgraded = false;
	
		init = true;
	}

	/**
	 * HD needs a width over 320 and a GL maximum texture size of at least 2048; tablet needs a
	 * width of 600 or more. For example, 480x800 with a 2048 limit is HD but not a tablet, giving
	 * scales 480/768 = 0.625 and 800/1024 = 0.78125, while 320x480 is neither and gives 1.0 and
	 * 1.0.
	 */
	public static void determineDevice() {
		float screenWidth = GameActivity.screenSize.width;
		float screenHeight = GameActivity.screenSize.height;

		int gl_caps[] = new int[1];
		// Reads the limit through the director's static GL handle, so this can only run once that
		// handle has been set.
		CCDirector.gl.glGetIntegerv(GL11.GL_MAX_TEXTURE_SIZE, gl_caps, 0);
		Debug.i("glinfo", "Max texture size = " + gl_caps[0]);

		if (screenWidth > 320 && gl_caps[0] >= 2048) {
			isHD = true;
		} else {
			isHD = false;
		}

		if (screenWidth >= 600) {
			isTablet = true;
		} else {
			isTablet = false;
		}

		if (isHD) {
			screenScaleX = screenWidth / 768;
			screenScaleY = screenHeight / 1024;
		} else {
			screenScaleX = screenWidth / 320;
			screenScaleY = screenHeight / 480;			
		}
	}

	public static void setBloodColor(String color) {
		bloodColorValue = HairSpot.RED_BLOOD;
		alphaBloodColor = ccColor4F.ccc4FFromccc3B(bloodColorValue);
	}
	
	/**
	 * Does nothing unless the value changes; otherwise it refreshes blood on the running game
	 * layer, if there is one, and then saves.
	 */
	public static void setBloodEnabled(boolean penabled) {
		if (bloodEnabled != penabled) {
			bloodEnabled = penabled;
			if (GameLayer.safeGame() != null) {
				GameLayer.safeGame().updateBlood();
			}
			SaveDataHandler.saveBooleanForKey("bloodEnabled", bloodEnabled);
		}
	}
	
	public static void setShakeEnabled(boolean penabled) {
		if (shakeEnabled != penabled) {
			shakeEnabled = penabled;
			SaveDataHandler.saveBooleanForKey("shakeEnabled", shakeEnabled);
		}
	}
	
	public static void setVibrateEnabled(boolean penabled) {
		if (vibrateEnabled != penabled) {
			vibrateEnabled = penabled;
			SaveDataHandler.saveBooleanForKey("vibrateEnabled", vibrateEnabled);
		}
	}

	public static void setToolType(ToolType type) {
		toolType = type;
	}
	
	/**
	 * Linear search by ordinal; any integer that matches no constant returns TOOL_RAZOR.
	 */
	public static ToolType getToolType(int type) {
		ToolType[] allTypes = ToolType.values();
		for (ToolType toolItem : allTypes) {
			if (toolItem.ordinal() == type) {
				return toolItem;
			}
		}
		return ToolType.TOOL_RAZOR;
	}

	private static BloodType getBloodType(int type) {
		BloodType[] allTypes = BloodType.values();
		for (BloodType bloodItem : allTypes) {
			if (bloodItem.ordinal() == type) {
				return bloodItem;
			}
		}
		return BloodType.BLOOD_RED;
	}
	
	/**
	 * Maps the type to its color, then writes the float channels into the existing alphaBloodColor
	 * object, so any holder of that reference sees the change; a channel of 255 becomes 1.0f and
	 * 128 becomes about 0.502f.
	 */
	public static void setBloodType(BloodType type) {
		bloodType = type;
		switch (bloodType) {
			case BLOOD_RED:
				bloodColorValue = HairSpot.RED_BLOOD;
				break;
			case BLOOD_GREEN:
				bloodColorValue = HairSpot.GREEN_BLOOD;
				break;
			case BLOOD_BLUE:
				bloodColorValue = HairSpot.BLUE_BLOOD;
				break;
			case BLOOD_CYAN:
				bloodColorValue = HairSpot.CYAN_BLOOD;
				break;
			case BLOOD_BLACK:
				bloodColorValue = HairSpot.BLACK_BLOOD;
				break;
			case BLOOD_YELLOW:
				bloodColorValue = HairSpot.YELLOW_BLOOD;
				break;
			case BLOOD_WHITE:
				bloodColorValue = HairSpot.WHITE_BLOOD;
				break;
			// Rainbow keeps a fixed color here; getBloodColor draws a random one on each call.
			case BLOOD_RAINBOW:
				bloodColorValue = HairSpot.CYAN_BLOOD;
				break;
		}

		alphaBloodColor.r = bloodColorValue.r / 255.0f;
		alphaBloodColor.g = bloodColorValue.g / 255.0f;
		alphaBloodColor.b = bloodColorValue.b / 255.0f;

		// Saves only after init() has finished, so restoring the saved value does not write it
		// back.
		if (init == true) {
			SaveDataHandler.saveIntegerForKey("configBloodType", bloodType.ordinal());
		}
	}
	
	/**
	 * Unlike setBloodType, this saves on every call.
	 */
	public static void setSkinType(SkinType type) {
		skinType = type;
		SaveDataHandler.saveIntegerForKey("configSkinType", skinType.ordinal());
	}

	private static SkinType getSkinType(int type) {
		SkinType[] allTypes = SkinType.values();
		for (SkinType skinItem : allTypes) {
			if (skinItem.ordinal() == type) {
				return skinItem;
			}
		}
		return SkinType.SKIN_MID;
	}

	/**
	 * Returns a bare tile name in HD, for example "skinDarkTile.png", and otherwise a path such as
	 * "Images/Skin/skinDark.png". isHD stays false until determineDevice has run.
	 */
	public static String getSkinTexture() {
		String texName;

		switch (skinType) {
			case SKIN_LIGHT:
				texName = "skinLight";
				break;
			case SKIN_MID:
				texName = "skinMedium";
				break;
			case SKIN_STONE:
				texName = "skinStone";
				break;
			case SKIN_DARK:
				texName = "skinDark";
				break;
			case SKIN_DARKER:
				texName = "skinDarker";
				break;
			case SKIN_SCALE:
				texName = "skinScales";
				break;
			case SKIN_SAND:
				texName = "skinSand";
				break;
			case SKIN_DIRT:
				texName = "skinDirt";
				break;
			case SKIN_FISH:
				texName = "skinFish";
				break;
			case SKIN_DEAD:
				texName = "skinDead";
				break;
			case SKIN_RAT:
				texName = "skinRat";
				break;
			case SKIN_LIZARD:
				texName = "skinLizard";
				break;
			default:
				texName = "skinMedium";
				break;
		}
		
		if (isHD) {
			texName = texName + "Tile.png";
		} else {
			texName = "Images/Skin/" + texName + ".png";
		}

		return texName;
	}

	/**
	 * Zebra and rainbow get fixed colors here, white and purple; getHairColor supplies their
	 * per-call colors. Unlike the blood setter, this replaces alphaHairColor with a new object and
	 * always saves, including during init.
	 */
	public static void setHairType(HairType type) {
		hairType = type;

		switch (hairType) {
			case HAIR_BLACK:
				hairColorValue = HairSpot.BLACK_HAIR_COLOR;
				break;
            case HAIR_BROWN:
            	hairColorValue = HairSpot.BROWN_HAIR_COLOR;
	            break;
            case HAIR_BLOND:
            	hairColorValue = HairSpot.BLONDE_HAIR_COLOR;
	            break;
            case HAIR_ROUGE:
            	hairColorValue = HairSpot.ROUGE_HAIR_COLOR;
	            break;
            case HAIR_RED:
            	hairColorValue = HairSpot.RED_HAIR_COLOR;
	            break;
            case HAIR_WHITE:
            	hairColorValue = HairSpot.WHITE_HAIR_COLOR;
	            break;
            case HAIR_PINK:
            	hairColorValue = HairSpot.PINK_HAIR_COLOR;
            	break;
            case HAIR_GREEN:
            	hairColorValue = HairSpot.GREEN_HAIR_COLOR;
            	break;
			case HAIR_BLUE:
				hairColorValue = HairSpot.BLUE_HAIR_COLOR;
				break;
            case HAIR_PURPLE:
            	hairColorValue = HairSpot.PURPLE_HAIR_COLOR;
	            break;
            case HAIR_ZEBRA:
            	hairColorValue = HairSpot.WHITE_HAIR_COLOR;
	            break;
            case HAIR_RAINBOW:
            	hairColorValue = HairSpot.PURPLE_HAIR_COLOR;
	            break;
        }

		alphaHairColor = ccColor4F.ccc4FFromccc3B(hairColorValue);
		SaveDataHandler.saveIntegerForKey("configHairType", hairType.ordinal());
	}

	/**
	 * For zebra, it switches only the current colors to black; hairType keeps its value, and that
	 * current ordinal is saved again. Every other type goes through setHairType.
	 */
	public static void setSecondaryHairType(HairType type) {
		if (type == HairType.HAIR_ZEBRA) {
			hairColorValue = HairSpot.BLACK_HAIR_COLOR;
			alphaHairColor = ccColor4F.ccc4FFromccc3B(hairColorValue);
			SaveDataHandler.saveIntegerForKey("configHairType", hairType.ordinal());
		} else {
			setHairType(type);
		}
	}
	
	private static HairType getHairType(int type) {
		HairType[] allTypes = HairType.values();
		for (HairType hairItem : allTypes) {
			if (hairItem.ordinal() == type) {
				return hairItem;
			}
		}
		return HairType.HAIR_BLACK;
	}

	/**
	 * Reads the saved type on each call and overwrites hairType with it. For types other than
	 * rainbow and zebra, the color stays the one last set in hairColorValue.
	 */
	public static ccColor3B getHairColor() {
		int hairValue = SaveDataHandler.loadIntegerForKey("configHairType", HairType.HAIR_BLACK.ordinal());
		hairType = getHairType(hairValue);

		int r, g, b;
        
        if (hairType == HairType.HAIR_RAINBOW) {
        	// floor(random * 6) gives 0 to 5; 5 falls to the default case, purple.
        	int randColor = (int)(Math.floor(Math.random() * 6));

        	switch (randColor) {
				case 0:
					hairColorValue = HairSpot.ROUGE_HAIR_COLOR;
					break;
				case 1:
					hairColorValue = HairSpot.RED_HAIR_COLOR;
					break;
				case 2:
					hairColorValue = HairSpot.BLONDE_HAIR_COLOR;
					break;
				case 3:
					hairColorValue = HairSpot.GREEN_HAIR_COLOR;
					break;
				case 4:
					hairColorValue = HairSpot.BLUE_HAIR_COLOR;
					break;
				default:
					hairColorValue = HairSpot.PURPLE_HAIR_COLOR;
					break;				   
        	}
        } else if (hairType == HairType.HAIR_ZEBRA) {
	        hairColorValue = HairSpot.WHITE_HAIR_COLOR;
        }
        
        // The channels are copied into ints and clamped to 0..255, and the result comes from
        // ccColor3B.ccc3 rather than returning hairColorValue itself.
        r = hairColorValue.r;
        g = hairColorValue.g;
        b = hairColorValue.b;
        alphaHairColor = ccColor4F.ccc4FFromccc3B(hairColorValue);

        if (r > 255) {
        	r = 255;
        } else if (r < 0) {
        	r = 0;
        }
        if (g > 255) {
        	g = 255;
        } else if (g < 0) {
        	g = 0;
        }
        if (b > 255) {
        	b = 255;
        } else if (b < 0) {
        	b = 0;
        }

        ccColor3B cc3b = ccColor3B.ccc3(r, g, b);

		return cc3b;
	}

	/**
	 * Zebra gives black. Any other type returns whatever hairColorValue holds now, so for rainbow
	 * it repeats the color last picked by getHairColor.
	 */
	public static ccColor3B getSecondaryHairColor() {
		int hairValue = SaveDataHandler.loadIntegerForKey("configHairType", HairType.HAIR_BLACK.ordinal());
		hairType = getHairType(hairValue);

        if (hairType == HairType.HAIR_ZEBRA) {
	        hairColorValue = HairSpot.BLACK_HAIR_COLOR;
        }
        
		alphaHairColor = ccColor4F.ccc4FFromccc3B(hairColorValue);

		int r, g, b;
		
        r = hairColorValue.r;
        g = hairColorValue.g;
        b = hairColorValue.b;

        if (r > 255) {
        	r = 255;
        } else if (r < 0) {
        	r = 0;
        }
        if (g > 255) {
        	g = 255;
        } else if (g < 0) {
        	g = 0;
        }
        if (b > 255) {
        	b = 255;
        } else if (b < 0) {
        	b = 0;
        }

        ccColor3B cc3b = ccColor3B.ccc3(r, g, b);

		return cc3b;
	}
	
	/**
	 * Reads the saved blood type on each call. Types other than rainbow keep the color set by
	 * setBloodType or init.
	 */
	public static ccColor3B getBloodColor() {
		int bloodIndex = SaveDataHandler.loadIntegerForKey("configBloodType", BloodType.BLOOD_RED.ordinal());
		bloodType = getBloodType(bloodIndex);

        if (bloodType == BloodType.BLOOD_RAINBOW) {
        	// floor(random * 5) gives 0 to 4; 4 falls to the default case, cyan.
        	int randBlood = (int)(Math.floor(Math.random() * 5));

        	switch (randBlood) {
				case 0:
					bloodColorValue = HairSpot.RED_BLOOD;
					break;
				case 1:
					bloodColorValue = HairSpot.YELLOW_BLOOD;
					break;
				case 2:
					bloodColorValue = HairSpot.GREEN_BLOOD;
					break;
				case 3:
					bloodColorValue = HairSpot.BLUE_BLOOD;
					break;
				default:
					bloodColorValue = HairSpot.CYAN_BLOOD;
					break;				   
        	}
	    }

		// Updates the shared float color in place, as setBloodType does, before building the byte
		// color that is returned.
		alphaBloodColor.r = bloodColorValue.r / 255.0f;
		alphaBloodColor.g = bloodColorValue.g / 255.0f;
		alphaBloodColor.b = bloodColorValue.b / 255.0f;

		int r, g, b;
		
        r = bloodColorValue.r;
        g = bloodColorValue.g;
        b = bloodColorValue.b;

        if (r > 255) {
        	r = 255;
        } else if (r < 0) {
        	r = 0;
        }
        if (g > 255) {
        	g = 255;
        } else if (g < 0) {
        	g = 0;
        }
        if (b > 255) {
        	b = 255;
        } else if (b < 0) {
        	b = 0;
        }

        ccColor3B cc3b = ccColor3B.ccc3(r, g, b);
        
		return cc3b;
	}
}
