/*
 * Plays the shaving kit: opens it in a started game, pages it with the arrows and with a swipe,
 * then picks the tweezers. It checks the ad banner is hidden while the kit is open and shown again
 * after, that the tool is set, that the kit is gone from the scene and that its page is saved.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class KitTest extends GameTestBase {
	/**
	 * Looks among the GL view's siblings for the ViewGroup whose first child is a MoPubView.
	 */
	private View adLayout() {
		ViewGroup root = (ViewGroup) view().getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
					&& ((ViewGroup) child).getChildAt(0) instanceof MoPubView) {
				return child;
			}
		}
		throw new AssertionError("no ad");
	}

	private void openKit() {
		tapNode(sprite(game(), "Images/UI/icon.shavingKit.png"));
		// Gives the kit time to open before any touch.
		play(600);
	}

	@Test
	public void theKitOpensPagesPicksAToolAndRemembersItsPage() {
		startGame();
		play(600);
		assertEquals(View.VISIBLE, adLayout().getVisibility());
		openKit();
		ShaveKitLayer kit = game().shaveKit;
		assertTrue(kit.getParent() == game());
		assertEquals(View.INVISIBLE, adLayout().getVisibility());
		// freshProcess leaves no saved page, so the kit opens on page 0.
		assertEquals(0, find(CCPageView.class, kit).get(0).currPage);

		tapNode(sprite(kit, "Images/Config/arrowRight.png"));
		play(400);
		assertEquals(1, find(CCPageView.class, kit).get(0).currPage);
		tapNode(sprite(kit, "Images/Config/arrowLeft.png"));
		play(400);
		assertEquals(0, find(CCPageView.class, kit).get(0).currPage);
		// A leftward swipe, x 250 to 60 at y 100, moves from page 0 to page 1.
		drag(CGPoint.ccp(250, 100), CGPoint.ccp(180, 100), CGPoint.ccp(60, 100));
		play(400);
		assertEquals(1, find(CCPageView.class, kit).get(0).currPage);

		tapNode(sprite(kit, "Images/ShaveKit/Tweezers.png"));
		play(600);
		assertEquals(ToolType.TOOL_TWEEZER, GameConfig.toolType);
		assertNull(game().shaveKit);
		assertFalse(CCDirector.sharedDirector().getRunningScene().getChildren().get(0).getChildren().contains(kit));
		// Picking the tool on page 1 saves 1 under "kitPage".
		assertEquals(1, (int) SaveDataHandler.loadIntegerForKey("kitPage", 0));
		assertEquals(View.VISIBLE, adLayout().getVisibility());
	}
}
