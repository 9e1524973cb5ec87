/*
 * Drives the wax-strip store dialog opened from the shaving kit and checks the strip count in
 * preferences and the kit's label. MarketBillingService as shown answers every purchase request
 * with RESULT_USER_CANCELED, so purchases only go through in the test that opens PayingStore.
 * openStore builds the kit if needed, taps the strip button and returns the dialog's layout; pick
 * clicks one offer by index.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.android.vending.billing.PayingStore;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StoreTest extends GameTestBase {
	@After
	public void unpaidStoreAgain() {
		// Runs after each test, so no open PayingStore carries into the next one.
		PayingStore.close();
	}

	private LinearLayout openStore() {
		// The kit exists only after its icon has been tapped; 600 ms lets it appear before its
		// strip button is tapped.
		if (game().shaveKit == null) {
			tapNode(sprite(game(), "Images/UI/icon.shavingKit.png"));
			play(600);
		}
		tapNode(sprite(game().shaveKit, "Images/ShaveKit/strip_button.png"));
		AlertDialog dialog = latestDialog();
		assertEquals("Shave Me! Store", String.valueOf(shadowOf(dialog).getTitle()));
		return (LinearLayout) shadowOf(dialog).getView();
	}

	private void pick(int option) {
		// Child 0 is the heading text, so offer n is child n + 1.
		openStore().getChildAt(option + 1).performClick();
		play(100);
	}

	private String stripLabel() {
		return find(CCLabel.class, game().shaveKit).get(0).getString();
	}

	@Test
	public void theStartChecksBillingAndTheStoreListsItsOffers() {
		startGame();
		assertTrue(Utils.supportsInAppBilling);
		assertTrue(prefs().getBoolean("checkPurchased", false));
		LinearLayout store = openStore();
		assertEquals("Purchase additional wax strips!", ((TextView) store.getChildAt(0)).getText().toString());
		String[] offers = { "20 Strips for $0.99", "500 Strips for $2.99", "Infinite Strips for $4.99", "Get Free Strips!" };
		for (int i = 0; i < offers.length; i++) {
			assertEquals(offers[i], ((Button) store.getChildAt(i + 1)).getText().toString());
		}
		// The free-strips offer only leaves a TapjoyConnect log entry, which is what showOffers
		// writes.
		pick(3);
		assertFalse(ShadowLog.getLogsForTag("TapjoyConnect").isEmpty());
	}

	@Test
	public void theUnpaidStoreSellsNothing() {
		startGame();
		// With purchases canceled, neither the 20-strip offer nor the infinite offer changes the
		// starting 10 strips or sets the infinite flag.
		pick(0);
		pick(2);
		assertEquals(10, prefs().getInt("numberStrips", 0));
		assertFalse(prefs().getBoolean("hasInfiniteStrips", false));
		assertEquals("10 Strips", stripLabel());
	}

	@Test
	public void boughtStripsAreAddedAndARefundTakesThemBack() {
		PayingStore store = PayingStore.open();
		startGame();
		pick(0);
		// The starting 10 plus the 20 bought.
		assertEquals(30, prefs().getInt("numberStrips", 0));
		assertEquals("Thank you for purchasing 20 Strips!", message(latestDialog()));
		assertEquals("30 Strips", stripLabel());

		// The count is set to 5 before the 20 are refunded, and it ends at 0 rather than -15, so a
		// refund stops at zero.
		prefs().edit().putInt("numberStrips", 5).commit();
		store.send(MarketBillingService.REFUNDED, "strips1");
		play(100);
		assertEquals(0, prefs().getInt("numberStrips", -1));
		assertTrue(message(latestDialog()).contains("20 Strips has been refunded"));

		pick(0);
		// A canceled state for strips1 leaves the count at 0 and clears the purchased flag.
		store.send(MarketBillingService.CANCELED, "strips1");
		play(100);
		assertEquals(0, prefs().getInt("numberStrips", -1));
		assertFalse(prefs().getBoolean("purchased", true));

		pick(2);
		assertTrue(prefs().getBoolean("hasInfiniteStrips", false));
		assertEquals("Infinite Strips", stripLabel());
		// With infinite strips, the kit no longer shows a strip button.
		for (CCSprite sprite : find(CCSprite.class, game().shaveKit)) {
			assertFalse(sprite.getTexture().toString().equals("Images/ShaveKit/strip_button.png"));
		}
	}
}
