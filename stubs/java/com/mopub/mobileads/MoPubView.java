// Stand-in for the MoPub ad SDK (not served by any registry): a plain view that loads no ad and
// shows a placeholder colour where the banner goes.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MoPubView extends View {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void loadAd() {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * density));
		setMinimumHeight((int) (50 * density));
		setBackgroundColor(Color.rgb(255, 200, 0));
	}

	public void destroy() {
		setBackgroundColor(Color.TRANSPARENT);
	}
}
