package com.lorroza.shavemefree.market_billing;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends the support check, the restore and purchase requests to the store, and hands every answer
 * to ResponseHandler. setContext must run first; after unbind nothing more can be sent.
 */
public class BillingService {
	private static long sNextRequestId = 1;

	private Context mContext;
	private MarketBillingService mStore;

	public void setContext(Context context) {
		mContext = context;
	}

	// Binds on first use; null while the store can't be reached.
	private MarketBillingService store() {
		if (mStore == null) {
			mStore = MarketBillingService.bind(mContext);
		}
		return mStore;
	}

	public boolean checkBillingSupported() {
		MarketBillingService store = store();
		if (store == null) {
			return false;
		}
		ResponseHandler.checkBillingSupportedResponse(store.checkBillingSupported() == MarketBillingService.RESULT_OK);
		return true;
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().run();
	}

	/**
	 * False when the store can't take the request. Its answer and any change of the purchase's
	 * state come later through ResponseHandler.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).run();
	}

	public void unbind() {
		mStore = null;
		mContext = null;
	}

	// Passes the store's purchase state changes on, whichever request they follow.
	private abstract class Request implements MarketBillingService.Listener {
		final long mRequestId = sNextRequestId++;

		public void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload) {
			ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(purchaseState), productId, purchaseTime, developerPayload);
		}
	}

	public class RequestPurchase extends Request {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String itemId, String developerPayload) {
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		boolean run() {
			MarketBillingService store = store();
			if (store == null) {
				return false;
			}
			store.requestPurchase(mRequestId, mProductId, mDeveloperPayload, this);
			return true;
		}

		public void onResponseCode(long requestId, int responseCode) {
			ResponseHandler.responseCodeReceived(this, Consts.ResponseCode.valueOf(responseCode));
		}
	}

	public class RestoreTransactions extends Request {
		boolean run() {
			MarketBillingService store = store();
			if (store == null) {
				return false;
			}
			store.restoreTransactions(mRequestId, this);
			return true;
		}

		public void onResponseCode(long requestId, int responseCode) {
			ResponseHandler.responseCodeReceived(this, Consts.ResponseCode.valueOf(responseCode));
		}
	}
}
