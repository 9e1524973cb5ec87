// Stand-in for the Tapjoy offer-wall SDK (not served by any registry): a balance callback.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
