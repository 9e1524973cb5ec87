package com.android.vending.billing;

/**
 * A store that takes the money, for tests only: a purchase is answered RESULT_OK and then
 * PURCHASED; a refund or cancel can follow for the last buyer.
 */
public class PayingStore extends MarketBillingService {
	private Listener lastListener;

	public static PayingStore open() {
		PayingStore store = new PayingStore();
		install(store);
		return store;
	}

	public static void close() {
		install(new MarketBillingService());
	}

	@Override
	public void requestPurchase(long requestId, String productId, String developerPayload, Listener listener) {
		lastListener = listener;
		listener.onResponseCode(requestId, RESULT_OK);
		listener.onPurchaseStateChanged(PURCHASED, productId, System.currentTimeMillis(), developerPayload);
	}

	public void send(int purchaseState, String productId) {
		lastListener.onPurchaseStateChanged(purchaseState, productId, System.currentTimeMillis(), null);
	}
}
