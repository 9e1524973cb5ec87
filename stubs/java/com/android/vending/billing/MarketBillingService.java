// Stand-in for the store's in-app billing service, which these machines lack. It answers as an
// unpaid store: billing is supported, a restore finds no purchases, and every purchase request is
// answered RESULT_USER_CANCELED with nothing bought. Codes follow the store's protocol.
package com.android.vending.billing;

import android.content.Context;

public class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;
	public static final int REFUNDED = 2;

	/** How the store answers a request and tells of a purchase's state. */
	public interface Listener {
		void onResponseCode(long requestId, int responseCode);

		void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload);
	}

	private static MarketBillingService service = new MarketBillingService();

	/** The store behind this device; null without a context to bind from. */
	public static MarketBillingService bind(Context context) {
		return context == null ? null : service;
	}

	/** Puts another store in place; only a subclass can. */
	protected static void install(MarketBillingService store) {
		service = store;
	}

	public int checkBillingSupported() {
		return RESULT_OK;
	}

	public void restoreTransactions(long requestId, Listener listener) {
		listener.onResponseCode(requestId, RESULT_OK);
	}

	public void requestPurchase(long requestId, String productId, String developerPayload, Listener listener) {
		listener.onResponseCode(requestId, RESULT_USER_CANCELED);
	}
}
