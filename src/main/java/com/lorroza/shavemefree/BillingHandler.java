/*
 * Connects in-app billing to the game. init creates one handler, a purchase observer bound to it
 * and a billing service, registers the observer with ResponseHandler and asks whether billing is
 * supported. When support is confirmed, the observer requests a restore of past transactions. Each
 * purchase state change it later receives either credits or removes strips through SaveDataHandler
 * and refreshes GameLayer, or, while the title is not initialized, only stores a "purchased" flag.
 * All state is static and is set only in init, so init must run before buyStrips, unbind or
 * restoreDatabase.
 */
package com.lorroza.shavemefree;

import android.os.Handler;
import android.util.Log;

import com.lorroza.shavemefree.market_billing.BillingService;
import com.lorroza.shavemefree.market_billing.Consts;
import com.lorroza.shavemefree.market_billing.PurchaseObserver;
import com.lorroza.shavemefree.market_billing.ResponseHandler;

import org.cocos2d.nodes.CCDirector;

/**
 * Subclasses Handler so one instance can be handed to the observer; it adds no message handling of
 * its own.
 */
public class BillingHandler extends Handler {

	/**
	 * The three fields are null until init assigns them.
	 */
	private static BHPurchaseObserver mBHPurchaseObserver;
	private static BillingHandler mHandler;
	private static BillingService mBillingService;
	
	/****************

	PUBLIC

	 ****************/


	public static String DLC_STRIPS_TIER_1 = "strips1";
	public static String DLC_STRIPS_TIER_2 = "strips2";
	public static String DLC_STRIPS_TIER_3 = "strips3";
	
	/**
	 * Static test product IDs; requesting them runs the purchased, canceled and refunded flows
	 * without a real item.
	 */
	public static String DLC_TEST_PURCHASED = "android.test.purchased";
	public static String DLC_TEST_CANCELED = "android.test.canceled";
	public static String DLC_TEST_REFUNDED = "android.test.refunded";
	
	/**
	 * Initialize data for observer
	 */
	public static void init() {		
			
	    // The handler is created first because the observer's constructor needs it.
	    mHandler = new BillingHandler();
	    mBHPurchaseObserver = new BHPurchaseObserver(mHandler);
	    mBillingService = new BillingService();
	    
	    // The context and the observer registration come before checkBillingSupported so that the
	    // answer has a context to run in and an observer to reach.
	    mBillingService.setContext(CCDirector.theApp);
	    ResponseHandler.register(mBHPurchaseObserver);
	    // The answer arrives later in onBillingSupported, which then calls restoreDatabase.
	    mBillingService.checkBillingSupported();
	    
	}
	
	/**
	 * Returns null if init has not run yet.
	 */
	public static PurchaseObserver getObserver() {		
		return mBHPurchaseObserver;
	}
	
	public static void unbind() {
		mBillingService.unbind();
	}
	
	/**
	 * Called only from onBillingSupported and only when billing is supported; the outcome comes
	 * back through onRestoreTransactionsResponse.
	 */
	private static void restoreDatabase() {
		mBillingService.restoreTransactions();
	}
	
	/**
	 * Tiers 1 to 3 map to the strip products and 4 to 6 to the test products; any other number
	 * does nothing. The developer payload is null. A false return is only logged, and an accepted
	 * request reports back through onRequestPurchaseResponse and onPurchaseStateChange.
	 */
	public static void buyStrips(int tierNumber) {
		switch (tierNumber) {
		case 1:
			if (!mBillingService.requestPurchase(DLC_STRIPS_TIER_1, null)) {
				Log.i("BILLING", "DLC tier 1 strip request fail");
			}
			break;
		case 2:
			if (!mBillingService.requestPurchase(DLC_STRIPS_TIER_2, null)) {
				Log.i("BILLING", "DLC tier 2 strip request fail");
			}
			break;
		case 3:
			if (!mBillingService.requestPurchase(DLC_STRIPS_TIER_3, null)) {
				Log.i("BILLING", "DLC tier 3 strip request fail");
			}
			break;
		case 4:
			if (!mBillingService.requestPurchase(DLC_TEST_PURCHASED, null)) {
				Log.i("BILLING", "DLC TEST PURCHASE");
			}
			break;
		case 5:
			if (!mBillingService.requestPurchase(DLC_TEST_CANCELED, null)) {
				Log.i("BILLING", "DLC TEST Cancel");
			}
			break;
		case 6:
			if (!mBillingService.requestPurchase(DLC_TEST_REFUNDED, null)) {
				Log.i("BILLING", "DLC TEST refund");
			}
			break;
		default:
			break;
		}
	}
	
	/****************

	PRIVATE

	 ****************/
	

	
	private static class BHPurchaseObserver extends PurchaseObserver {
	    /**
	     * Binds the observer to CCDirector.theApp and to the shared handler.
	     */
	    public BHPurchaseObserver(Handler handler) {
	        super(CCDirector.theApp, handler);
	    }

	    @Override
	    public void onBillingSupported(boolean supported) {
	        Log.i("BILLING", "onBillingSupported: " + supported);
	        
	        // The result is kept in Utils.supportsInAppBilling for the rest of the game.
	        Utils.supportsInAppBilling = supported;
	        
	        if (supported) {
	        	// restore previously made purchases
	        	restoreDatabase();
	        }
	    }

	    @Override
	    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, 
	                int quantity, long purchaseTime, String developerPayload) {
	        Log.i("BILLING", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

	        // Each state takes one branch, and within it TITLE_INITIALIZED decides whether the
	        // purchase is applied now or only recorded as a flag.
	        if (purchaseState == Consts.PurchaseState.PURCHASED) {
	        	
        		Log.e("BILLING", "TITLE_INITILIAZED is: " + Utils.TITLE_INITIALIZED);
        		
	        	// Strips are credited only when the title is up, because applyStripPurchaseTier
	        	// calls into GameLayer.game().
	        	if (Utils.TITLE_INITIALIZED) {
		        	
		        	// title is up, directly process purchase
		        	
	        		if (itemId.equals(DLC_STRIPS_TIER_1)) {
	        			
	    				DialogHandler.showAlertDialog("ShaveMe!", "Thank you for purchasing 20 Strips!", null, null, null,
	    						null, null, null);
	    				
	    				applyStripPurchaseTier(1);
	    				
	    			} else if (itemId.equals(DLC_STRIPS_TIER_2)) {
	    				
	        			DialogHandler.showAlertDialog("ShaveMe!", "Thank you for purchasing 500 Strips!", null, null, null,
	        					null, null, null);
	    				
	    				applyStripPurchaseTier(2);
	    				
	    			} else if (itemId.equals(DLC_STRIPS_TIER_3)) {
		        			
	        			DialogHandler.showAlertDialog("ShaveMe!", "Thank you for purchasing Infinite Strips!", null, null, null,
	        					null, null, null);
	    				
	    				applyStripPurchaseTier(3);
	    					
	    			} else {
		        		
	        			DialogHandler.showAlertDialog("ShaveMe!", "Thank you for purchasing!", null, null, null,
	        					null, null, null);
	        			
		        	}
	        		
		        } else {
		        	// With the title down, no strips are added here; only the "purchased" flag is
		        	// saved.
		        	SaveDataHandler.saveBooleanForKey("purchased", true);
		        }
	        	
	        	
	        } else if (purchaseState == Consts.PurchaseState.CANCELED) {
	            
	        	Log.e("BILLING", "Purchase Cancelled.");
	        	
	        	if (Utils.TITLE_INITIALIZED) {
	        	
		        	// title is up, directly process cancellation
	        		
	        		SaveDataHandler.saveBooleanForKey("purchased", false);
	        		
	        		DialogHandler.showAlertDialog("ShaveMe!", 
	        				"Transaction canceled." +
	    					" If this was not desired check to make sure your credit card is valid.", 
	    					null, null, null, null, null, null);
		        	
		        	// Takes back what the matching tier added, with the count clamped at zero for
		        	// tiers 1 and 2.
		        	if (itemId.equals(DLC_STRIPS_TIER_1)) {
	    				applyRefundStripPurchaseTier(1);
	    			} else if (itemId.equals(DLC_STRIPS_TIER_2)) {
	        			applyRefundStripPurchaseTier(2);
	    			} else if (itemId.equals(DLC_STRIPS_TIER_3)) {
	    				applyRefundStripPurchaseTier(3);
	    			}
		        	
		        } else {
		        	SaveDataHandler.saveBooleanForKey("purchased", false);
		        }
	        	
	        } else if (purchaseState == Consts.PurchaseState.REFUNDED) {
	        	
	        	// Refunds follow the same title check as purchases: dialog plus removal when the
	        	// title is up, otherwise only the flag is cleared.
	        	if (Utils.TITLE_INITIALIZED) {
		        	
	        		// title is up, directly process refund
	        	
	        		if (itemId.equals(DLC_STRIPS_TIER_1)) {
	        			
		        			DialogHandler.showAlertDialog("ShaveMe!", 
		        					"Thank you for playing; your purchase of 20 Strips has been refunded.",
		    					null, null, null, null, null, null);
		    				
		    				applyRefundStripPurchaseTier(1);
		    				
	    			} else if (itemId.equals(DLC_STRIPS_TIER_2)) {
	    				
	        			DialogHandler.showAlertDialog("ShaveMe!", 
	        					"Thank you for playing; your purchase of 500 Strips has been refunded.",
	    					null, null, null, null, null, null);
	    				
	    				applyRefundStripPurchaseTier(2);	    				
	    				
	    			} else if (itemId.equals(DLC_STRIPS_TIER_3)) {
	        			
	    				DialogHandler.showAlertDialog("ShaveMe!",
	    						"Thank you for playing; your purchase of Infinite Strips has been refunded.",
	    					null, null, null, null, null, null);
	    				
	    				applyRefundStripPurchaseTier(3);
	    				
	    					
	    			} else {
	        			
	        			// An unknown item's refund shows a dialog and changes no stored counts.
	        			DialogHandler.showAlertDialog("ShaveMe!", 
	        					"Thank you for playing; your purchase has been refunded.",
	        					null, null, null, null, null, null);
	        			
		        	}
	        		
		        } else {
		        	SaveDataHandler.saveBooleanForKey("purchased", false);
		        }
	        	
	        }
	    }

	    @Override
	    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
	                Consts.ResponseCode responseCode) {
	        // Only logs the response code; this callback changes no saved state.
	        Log.i("BILLING", request.mProductId + ": " + responseCode);
	        if (responseCode == Consts.ResponseCode.RESULT_OK) {
	            Log.i("BILLING", "purchase was successfully sent to server");
	        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
	            Log.i("BILLING", "user canceled purchase");
	        } else {
	            Log.i("BILLING", "purchase failed");
	        }
	    }


	    @Override
	    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
	            Consts.ResponseCode responseCode) {
	        if (responseCode == Consts.ResponseCode.RESULT_OK) {
	            Log.i("BILLING", "completed RestoreTransactions request");
	            Log.i("BILLING", "SAVE_CHECK_PURCHASED set to true");
	            // The "checkPurchased" flag is set only after a successful restore; an error
	            // leaves it as it was.
	            SaveDataHandler.saveBooleanForKey("checkPurchased", true);
	        } else {
	            Log.i("BILLING", "RestoreTransactions error: " + responseCode);
	        }
	    }

	    /**
	     * Tiers 1 and 2 add to the stored numberStrips count, which is read as 0 when unset; for
	     * example, 15 stored becomes 35 at tier 1. Tier 3 sets hasInfiniteStrips instead, and an
	     * unknown tier changes nothing.
	     */
	    public void applyStripPurchaseTier(int tier) {
	    	
	    	if (tier == 1) {
				
	    		// Add 20 strips at tier 1
	    		
	    		int numStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 0);
	    		numStrips += 20;
    			SaveDataHandler.saveIntegerForKey("numberStrips", numStrips);	    				
    				
			} else if (tier == 2) {
				
				// Add 500 strips at tier 2
    			
				int numStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 0);
	    		numStrips += 500;
    			SaveDataHandler.saveIntegerForKey("numberStrips", numStrips);	    				
				
			} else if (tier == 3) {
				
				// Add infinite strips at tier 3
				
				SaveDataHandler.saveBooleanForKey("hasInfiniteStrips", true);
				
			}
			
			// Runs for every tier so the shave kit shows the new count.
			GameLayer.game().updateShaveKitStrips();
	    	
	    }
	
	    /**
	     * Subtracts with a floor of zero: with a tier 2 refund, 600 stored becomes 100 and 150
	     * becomes 0. Tier 3 clears both the flag and the count.
	     */
	    public void applyRefundStripPurchaseTier(int tier) {
	    	
	    	if (tier == 1) {
	    		
	    		// Remove 20 strips
	    		
				int numStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 0);
	    		if (numStrips < 20) {
	    			SaveDataHandler.saveIntegerForKey("numberStrips", 0);
	    		} else {
	    			numStrips -= 20;
	    			SaveDataHandler.saveIntegerForKey("numberStrips", numStrips);
    			}
				
			} else if (tier == 2) {
				
				// Remove 500 strips
				
				int numStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 0);
	    		if (numStrips < 500) {
	    			SaveDataHandler.saveIntegerForKey("numberStrips", 0);
	    		} else {
	    			numStrips -= 500;
	    			SaveDataHandler.saveIntegerForKey("numberStrips", numStrips);
    			}
				
			} else if (tier == 3) {
				
				// Remove infinite strips
				
				SaveDataHandler.saveIntegerForKey("numberStrips", 0);
				SaveDataHandler.saveBooleanForKey("hasInfiniteStrips", false);
				
			}
			
			// Refreshes the shave kit after any change, just as the purchase path does.
			GameLayer.game().updateShaveKitStrips();
	    	
	    }
	}
	

}
