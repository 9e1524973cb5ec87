// Stand-in for the Tapjoy offer-wall SDK (not served by any registry): a balance callback.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
