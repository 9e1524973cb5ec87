/*
 * Builds one shared node listing the player's global statistics as rows of name and value labels.
 * update() throws away every previous row and lays out seven new ones from PlayerData, so calling
 * it again refreshes the display. Each row is a pair of same-sized labels at the same spot, one
 * left-aligned and one right-aligned, so names and values sit at opposite edges.
 */
package com.lorroza.shavemefree;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class StatLayer extends CCNode {

	// Members
	public static StatLayer sharedStatLayer;

	// Methods
	public static StatLayer getSharedStatLayer() {
		if (sharedStatLayer == null) {
			sharedStatLayer = new StatLayer();
		}
		return sharedStatLayer;
	}

	protected StatLayer() {
		setAnchorPoint(CGPoint.zero());

		update();
	}

	public void update() {
		removeAllChildren(true);

		//parse the global stats and display them, updating the clock before we display
		PlayerData.data().stopClock();
		// Restarted right after stopping so the clock keeps running once the stats are read.
		PlayerData.data().startClock();
		CCNode statsNode = CCNode.node();
		addChild(statsNode);

		// The first row sits at 150 - 7 - 25 = 118, and each later row 25 lower: 93, 68, 43, 18,
		// -7, -32.
		float startingY = 150;
		float baseY = -7;
		float yOffset = -25;
		startingY += baseY;
		startingY += yOffset;

		addStatLineTo(statsNode, startingY, "Time Played", Utils.makeTimeString(PlayerData.data().getGlobalStat(PlayerData.STAT_TIME_PLAYED)));
		startingY += yOffset;
		addStatLineTo(statsNode, startingY, "Hairs Shaved", Utils.makeNumberString(PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_SHAVED)));
		startingY += yOffset;
		addStatLineTo(statsNode, startingY, "Hairs Plucked", Utils.makeNumberString(PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_PLUCKED)));
		startingY += yOffset;
		addStatLineTo(statsNode, startingY, "Hairs Grown", Utils.makeNumberString(PlayerData.data().getGlobalStat(PlayerData.STAT_HAIRS_GROWN)));
		startingY += yOffset;

		// Integer division by 1000: a stored 2500 shows as 2 Pints and 999 as 0 Pints; only
		// exactly 1 uses the singular.
		int stat = PlayerData.data().getGlobalStat(PlayerData.STAT_BLOOD_SPILLED) / 1000;
		String plural = " Pints";
		if (stat == 1) {
			plural = " Pint";
		}
		addStatLineTo(statsNode, startingY, "Blood Spilled", Utils.makeNumberString(stat) + plural);
		startingY += yOffset;

		stat = PlayerData.data().getGlobalStat(PlayerData.STAT_TP_USED) / 1000;
		plural = " Sheets";
		if (stat == 1) {
			plural = " Sheet";
		}
		addStatLineTo(statsNode, startingY, "Toilet Paper Used", Utils.makeNumberString(stat) + plural);
		startingY += yOffset;

		// The favorite tool is stored as an int and mapped to a tool type before its name is
		// looked up.
		stat = PlayerData.data().getGlobalStat(PlayerData.STAT_FAVORITE_TOOL);
		addStatLineTo(statsNode, startingY, "Favorite Tool", PlayerData.getToolName(GameConfig.getToolType(stat)));
	}

	/**
	 * Both labels are 260 wide and placed at the same point, since both margins are 0; only their
	 * text alignment separates name from value.
	 */
	private void addStatLineTo(CCNode node, float Y, String name, String value) {
		float leftMargin = 0;
		float rightMargin = 0;
		float fontSize = 18;
		CCLabel nameLabel = CCLabel.makeLabel(name, CGSize.make(260, 30), 
				CCLabel.TextAlignment.LEFT, "Fonts/VAGRoundedStd-Bold.ttf", fontSize);
		CCLabel valueLabel = CCLabel.makeLabel(value, CGSize.make(260, 30), 
				CCLabel.TextAlignment.RIGHT, "Fonts/VAGRoundedStd-Bold.ttf", fontSize);

		nameLabel.setPosition(CGPoint.ccp(leftMargin, Y));
		valueLabel.setPosition(CGPoint.ccp(rightMargin, Y));

		node.addChild(nameLabel);
		node.addChild(valueLabel);
	}
}
