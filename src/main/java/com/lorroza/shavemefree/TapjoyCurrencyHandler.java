package com.lorroza.shavemefree;

import android.util.Log;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

/**
 * Keeps the saved count of Tapjoy strips equal to the totals Tapjoy reports, then refreshes the
 * shave kit display. The single handler is created when the class is first used; its constructor
 * requests the current total and registers for earned-points events. Total and spend responses
 * overwrite the saved count and refresh, award responses only save, earned events add to the saved
 * count, and failures are logged.
 */
public class TapjoyCurrencyHandler implements TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyAwardPointsNotifier, TapjoyEarnedPointsNotifier {
	private static TapjoyCurrencyHandler _sharedHandler = new TapjoyCurrencyHandler();

	public static TapjoyCurrencyHandler sharedHandler() {
		return _sharedHandler;
	}

	/**
	 * Runs from the static field's initializer, so the Tapjoy connect instance is requested when
	 * the class is first touched.
	 */
	public TapjoyCurrencyHandler() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		SaveDataHandler.saveIntegerForKey("numberTapjoyStrips", pointTotal);
		GameLayer.game().updateShaveKitStrips();
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Log.e("Tapjoy", "TapjoyNotifier error: " + error);
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		SaveDataHandler.saveIntegerForKey("numberTapjoyStrips", pointTotal);
		GameLayer.game().updateShaveKitStrips();
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		Log.e("Tapjoy", "TapjoySpendPointsNotifier error: " + error);
	}

	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		// Saves the new total without refreshing the shave kit, unlike the other success
		// callbacks.
		SaveDataHandler.saveIntegerForKey("numberTapjoyStrips", pointTotal);
	}

	@Override
	public void getAwardPointsResponseFailed(String error) {
		Log.e("Tapjoy", "TapjoyAwardPointsNotifier error: " + error);
	}

	@Override
	public void earnedTapPoints(int amount) {
		// Adds to the stored count rather than replacing it, starting from 0 if nothing was saved.
		int numStrips = SaveDataHandler.loadIntegerForKey("numberTapjoyStrips", 0);
		SaveDataHandler.saveIntegerForKey("numberTapjoyStrips", numStrips + amount);
		GameLayer.game().updateShaveKitStrips();
	}
}
