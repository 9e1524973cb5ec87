// Stand-in for the Tapjoy offer-wall SDK (not served by any registry). It keeps the player's
// point balance on the device (0 at first, kept across starts) and answers on the main thread;
// it opens no real offer wall.
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapjoyConnect {
	private static final String CURRENCY = "Strips";
	private static final String BALANCE = "balance";
	private static TapjoyConnect instance;

	private final SharedPreferences store;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TapjoyEarnedPointsNotifier earnedNotifier;

	private TapjoyConnect(Context context) {
		store = context.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context.getApplicationContext());
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		final int balance = store.getInt(BALANCE, 0);
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifier.getUpdatePoints(CURRENCY, balance);
			}
		});
	}

	public void spendTapPoints(final int amount, final TapjoySpendPointsNotifier notifier) {
		final int balance = store.getInt(BALANCE, 0);
		if (balance >= amount) {
			store.edit().putInt(BALANCE, balance - amount).commit();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (balance >= amount) {
					notifier.getSpendPointsResponse(CURRENCY, balance - amount);
				} else {
					notifier.getSpendPointsResponseFailed("balance too low: " + balance);
				}
			}
		});
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedNotifier = notifier;
	}

	public void showOffers() {
		Log.i("TapjoyConnect", "offers asked for; the stand-in has no offer wall");
	}
}
